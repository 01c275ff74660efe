package SmartAssistant;

import com.tencent.common.utils.JceOutputStream;
import com.tencent.common.utils.JceStruct;

/** Protocol struct: a slot value as said (tag 0) and in its normal form (tag 1). */
public class SlotEntity extends JceStruct {
    public String original = "";
    public String norm = "";

    public SlotEntity() {
    }

    public SlotEntity(String original, String norm) {
        this.original = original;
        this.norm = norm;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(original, 0);
        out.write(norm, 1);
    }
}
