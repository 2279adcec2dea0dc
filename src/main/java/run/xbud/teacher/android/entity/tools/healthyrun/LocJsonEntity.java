/*
 * Holder pairing a location JSON string with a useZip flag; it has getters and setters and an
 * empty constructor for mapping libraries.
 */
package run.xbud.teacher.android.entity.tools.healthyrun;

public class LocJsonEntity {
    /**
     * Only the flag is stored here; nothing in this class compresses, decompresses or checks the
     * string.
     */
    private boolean useZip;
    private String allLocJson;

    public LocJsonEntity() {}
    public LocJsonEntity(boolean useZip, String json) {
        this.useZip = useZip;
        this.allLocJson = json;
    }

    public String getAllLocJson() {
        return allLocJson;
    }

    public void setAllLocJson(String allLocJson) {
        this.allLocJson = allLocJson;
    }

    public boolean getUseZip() {
        return useZip;
    }

    public void setUseZip(boolean useZip) {
        this.useZip = useZip;
    }
}
