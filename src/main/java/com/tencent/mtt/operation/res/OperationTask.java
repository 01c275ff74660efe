package com.tencent.mtt.operation.res;

/** One operation the operations server sent: its key (which state it is for) and its data. */
public class OperationTask {
    /** The operation's data, read as the struct its user expects. */
    public static class Data {
        private final Object struct;

        public Data(Object struct) {
            this.struct = struct;
        }

        /** The data as a struct of that type, or null when it is another one. */
        public <T> T parse(Class<T> type) {
            return type.isInstance(struct) ? type.cast(struct) : null;
        }
    }

    private final String key;
    public final Data data;

    public OperationTask(String key, Data data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }
}
