/*
 * The Gson target for the home call's data: the user, a list of offers and a settings block, each
 * filled from the JSON key matching its field name. Only getters are exposed, so the objects are
 * read-only once Gson has filled them. OffersBean is Serializable, so a single offer can be put
 * into an Intent.
 */
package in.sydeza.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The profile screen's data: the user's wallet, the offers and the app's settings.
 */
public class HomeResponse {
    /**
     * A field missing from the JSON stays null, and an int field stays 0.
     */
    private User user;
    private List<OffersBean> offers;
    private SettingsBean settings;

    public User getUser() {
        return user;
    }

    public List<OffersBean> getOffers() {
        return offers;
    }

    public SettingsBean getSettings() {
        return settings;
    }

    /**
     * An app to install for credits; Serializable so that it travels as an Intent extra.
     */
    public static class OffersBean implements Serializable {
        private int id;
        private String title;
        private String amount;
        private String description;
        private String icon;
        private String link;
        /**
         * The JSON key is package, a reserved word in Java, so the field takes another name and
         * SerializedName maps the key to it.
         */
        @SerializedName("package")
        private String packageX;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public String getPackageX() {
            return packageX;
        }
    }

    public static class SettingsBean {
        /**
         * Field names are the JSON keys exactly as sent. Renaming one without adding a
         * SerializedName would stop Gson from filling it.
         */
        private int redeem_amount;
        private String redeem_text;
        private String invite_title;
        private String invite_desc;
        private String invite_text;
        private String invite_msg;
        private String app_link;
        private String banner_ad;
        private String interstial_ad;

        public int getRedeem_amount() {
            return redeem_amount;
        }

        public String getRedeem_text() {
            return redeem_text;
        }

        public String getInvite_title() {
            return invite_title;
        }

        public String getInvite_desc() {
            return invite_desc;
        }

        public String getInvite_text() {
            return invite_text;
        }

        public String getInvite_msg() {
            return invite_msg;
        }

        public String getApp_link() {
            return app_link;
        }

        public String getBanner_ad() {
            return banner_ad;
        }

        public String getInterstial_ad() {
            return interstial_ad;
        }
    }
}
