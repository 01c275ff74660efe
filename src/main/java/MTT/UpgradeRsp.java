package MTT;

import java.io.Serializable;

/** An upgrade of the app offered by the upgrade server: its title, description, package size and version. */
public class UpgradeRsp implements Serializable {
    public String title = "";
    public String description = "";
    public int size;
    public String version = "";
}
