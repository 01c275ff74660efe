package SmartAssistant;

import com.tencent.common.utils.JceOutputStream;
import com.tencent.common.utils.JceStruct;

/** Protocol struct: a place slot value. Wire name: a = the place's name (tag 0). */
public class SlotLocation extends JceStruct {
    public String a = "";

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(a, 0);
    }
}
