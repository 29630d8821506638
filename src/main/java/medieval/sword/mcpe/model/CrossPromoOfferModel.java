/*
 * Serializable value object holding three strings for one promoted application: its name, image
 * path and URL. JsonParser creates one for each kept entry of the applications array, passing the
 * name, icon and url fields in that order.
 */
package medieval.sword.mcpe.model;

import java.io.Serializable;

public class CrossPromoOfferModel implements Serializable {
    private String mApplicationName;
    private String mApplicationImagePath;
    private String mApplicationUrl;

    /**
     * Values are stored as given; nothing here checks for null or empty strings.
     */
    public CrossPromoOfferModel(String applicationName, String applicationImagePath, String applicationUrl) {
        this.mApplicationName = applicationName;
        this.mApplicationImagePath = applicationImagePath;
        this.mApplicationUrl = applicationUrl;
    }

    public String getApplicationUrl() {
        return mApplicationUrl;
    }

    public void setApplicationUrl(String applicationUrl) {
        this.mApplicationUrl = applicationUrl;
    }

    public String getApplicationImagePath() {
        return mApplicationImagePath;
    }

    public void setApplicationImagePath(String applicationImagePath) {
        this.mApplicationImagePath = applicationImagePath;
    }

    public String getApplicationName() {

        return mApplicationName;
    }

    public void setApplicationName(String applicationName) {
        this.mApplicationName = applicationName;
    }


}
