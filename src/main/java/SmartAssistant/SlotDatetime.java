package SmartAssistant;

import com.tencent.common.utils.JceOutputStream;
import com.tencent.common.utils.JceStruct;

/** Protocol struct: a date/time slot value. Wire names: a = the date as said (tag 0), b = its kind (tag 1). */
public class SlotDatetime extends JceStruct {
    public String a = "";
    public int b = 0;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(a, 0);
        out.write(b, 1);
    }
}
