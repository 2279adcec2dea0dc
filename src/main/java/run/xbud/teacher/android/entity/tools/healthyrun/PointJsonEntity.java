/*
 * Holder pairing a JSON string with a useZip flag, in the same shape as LocJsonEntity but with the
 * string kept in fivePointJson.
 */
package run.xbud.teacher.android.entity.tools.healthyrun;

/**
 * 经纬度定点打卡的json串
 */

public class PointJsonEntity {
    private boolean useZip;
    /**
     * Stored exactly as given; this class never parses, counts or compresses the string, whatever
     * the flag says.
     */
    private String fivePointJson;

    public PointJsonEntity() {}

    public PointJsonEntity(boolean useZip, String json) {
        this.useZip = useZip;
        fivePointJson = json;
    }

    public String getFivePointJson() {
        return fivePointJson;
    }

    public void setFivePointJson(String fivePointJson) {
        this.fivePointJson = fivePointJson;
    }

    public boolean getUseZip() {
        return useZip;
    }

    public void setUseZip(boolean useZip) {
        this.useZip = useZip;
    }
}
