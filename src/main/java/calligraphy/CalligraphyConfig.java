/*
 * Holds the default font path and the font attribute id in an immutable config. It is built
 * through the Builder and published through the static defaultConfig, which stays null until
 * initDefault or a direct assignment sets it.
 */
package calligraphy;

/**
 * The default font and the attribute that names a view's own font.
 */
public class CalligraphyConfig {

    /** The config that CalligraphyContextWrapper reads when views are inflated. */
    public static CalligraphyConfig defaultConfig;

    public final String fontPath;
    /**
     * Zero, the Builder's default, makes applyFont skip the per-view attribute lookup.
     */
    public final int attrId;

    public CalligraphyConfig(Builder builder) {
        this.fontPath = builder.fontPath;
        this.attrId = builder.attrId;
    }

    public static void initDefault(CalligraphyConfig config) {
        defaultConfig = config;
    }

    public static class Builder {
        public String fontPath;
        public int attrId;

        public Builder setDefaultFontPath(String fontPath) {
            this.fontPath = fontPath;
            return this;
        }

        public Builder setFontAttrId(int attrId) {
            this.attrId = attrId;
            return this;
        }

        public CalligraphyConfig build() {
            return new CalligraphyConfig(this);
        }
    }
}
