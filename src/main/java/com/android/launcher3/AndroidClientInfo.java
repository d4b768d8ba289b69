/*
 * Immutable value holding an Android device's SDK level plus eleven build, locale and network
 * strings, all readable through the overridden getters of the data-transport base class. The
 * constructor fills every field once, and nothing changes them after that. Equality compares all
 * twelve values in a fixed order against any base-class instance, reading the other side only
 * through its getters. The hash folds the same twelve values in the same order by repeated
 * multiply-and-xor. The text form lists every field, including nulls.
 */
package com.android.launcher3;

public final class AndroidClientInfo extends com.google.android.datatransport.cct.internal.AndroidClientInfo {
    /**
     * Every field is public and final, so callers can read it directly or through the matching
     * getter with the same result. Any field may be null, and equals, hashCode and toString each
     * treat null explicitly.
     */
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    /**
     * Only the twelve values are kept.
     */
    public AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild) {
        // Arguments are stored exactly as passed, with no checks or normalisation, so null or
        // empty strings are kept as they are.
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    /**
     * Each getter returns its field unchanged. When another instance of this class is compared in
     * equals, these getters supply its side of each comparison.
     */
    @Override // com.google.android.datatransport.cct.internal.AndroidClientInfo
    public String getHardware() {
        return this.hardware;
    }

    @Override // com.google.android.datatransport.cct.internal.AndroidClientInfo
    public String getProduct() {
        return this.product;
    }

    @Override // com.google.android.datatransport.cct.internal.AndroidClientInfo
    public String getApplicationBuild() {
        return this.applicationBuild;
    }

    @Override // com.google.android.datatransport.cct.internal.AndroidClientInfo
    public String getMccMnc() {
        return this.mccMnc;
    }

    @Override // com.google.android.datatransport.cct.internal.AndroidClientInfo
    public String getManufacturer() {
        return this.manufacturer;
    }

    @Override // com.google.android.datatransport.cct.internal.AndroidClientInfo
    public String getModel() {
        return this.model;
    }

    @Override // com.google.android.datatransport.cct.internal.AndroidClientInfo
    public String getOsBuild() {
        return this.osBuild;
    }

    @Override // com.google.android.datatransport.cct.internal.AndroidClientInfo
    public Integer getSdkVersion() {
        return this.sdkVersion;
    }

    /**
     * Equality goes through the base class getters, so any base AndroidClientInfo returning the same
     * twelve values is equal, not only another AndroidClientInfo. Two nulls in the same field
     * match; null against a value does not.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // A null argument fails this instanceof test and falls through to return false. An object
        // of an unrelated type fails it the same way.
        if (obj instanceof com.google.android.datatransport.cct.internal.AndroidClientInfo) {
            com.google.android.datatransport.cct.internal.AndroidClientInfo clientInfoBase = (com.google.android.datatransport.cct.internal.AndroidClientInfo) obj;
            Integer sdkVersion = this.sdkVersion;
            // Each nested test compares one field null-safely. A non-null local uses equals, and a
            // null local requires the other getter to return null too. The first mismatch skips
            // every remaining test, so later getters on the other object are not called.
            if (sdkVersion != null ? sdkVersion.equals(clientInfoBase.getSdkVersion()) : clientInfoBase.getSdkVersion() == null) {
                String model = this.model;
                if (model != null ? model.equals(clientInfoBase.getModel()) : clientInfoBase.getModel() == null) {
                    String hardware = this.hardware;
                    if (hardware != null ? hardware.equals(clientInfoBase.getHardware()) : clientInfoBase.getHardware() == null) {
                        String device = this.device;
                        if (device != null ? device.equals(clientInfoBase.getDevice()) : clientInfoBase.getDevice() == null) {
                            String product = this.product;
                            if (product != null ? product.equals(clientInfoBase.getProduct()) : clientInfoBase.getProduct() == null) {
                                String osBuild = this.osBuild;
                                if (osBuild != null ? osBuild.equals(clientInfoBase.getOsBuild()) : clientInfoBase.getOsBuild() == null) {
                                    String manufacturer = this.manufacturer;
                                    if (manufacturer != null ? manufacturer.equals(clientInfoBase.getManufacturer()) : clientInfoBase.getManufacturer() == null) {
                                        String fingerprint = this.fingerprint;
                                        if (fingerprint != null ? fingerprint.equals(clientInfoBase.getFingerprint()) : clientInfoBase.getFingerprint() == null) {
                                            String locale = this.locale;
                                            if (locale != null ? locale.equals(clientInfoBase.getLocale()) : clientInfoBase.getLocale() == null) {
                                                String country = this.country;
                                                if (country != null ? country.equals(clientInfoBase.getCountry()) : clientInfoBase.getCountry() == null) {
                                                    String mccMnc = this.mccMnc;
                                                    if (mccMnc != null ? mccMnc.equals(clientInfoBase.getMccMnc()) : clientInfoBase.getMccMnc() == null) {
                                                        String applicationBuild = this.applicationBuild;
                                                        // The last field is checked with an explicit if/else
                                                        // instead of a ternary. Only the two returns below
                                                        // can yield true, and only after the eleven earlier
                                                        // fields have all matched.
                                                        String otherApplicationBuild = clientInfoBase.getApplicationBuild();
                                                        if (applicationBuild == null) {
                                                            if (otherApplicationBuild == null) {
                                                                return true;
                                                            }
                                                        } else if (applicationBuild.equals(otherApplicationBuild)) {
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when obj is not a base AndroidClientInfo, or when any field differs, for example
        // sdkVersion 30 against 31, or a null model against "Pixel".
        return false;
    }

    @Override // com.google.android.datatransport.cct.internal.AndroidClientInfo
    public String getFingerprint() {
        return this.fingerprint;
    }

    @Override
    public int hashCode() {
        Integer sdkVersion = this.sdkVersion;
        // The hash starts from the sdkVersion hash xored with 1000003, then multiplies by 1000003
        // and xors in the model hash, with null counting as 0. For sdkVersion 1 the start is 1 ^
        // 1000003 = 1000002. Multiplying that by 1000003 overflows int and wraps silently, which
        // is expected here. The field order matches equals, so equal instances of this class get
        // equal hashes.
        int withModel = (((sdkVersion == null ? 0 : sdkVersion.hashCode()) ^ 1000003) * 1000003) ^ (this.model == null ? 0 : this.model.hashCode());
        String hardware = this.hardware;
        // Each following step repeats the same pattern: the running value times 1000003, xored
        // with the next field's hash or 0. Reordering these steps would change every hash value
        // produced.
        int withHardware = (withModel * 1000003) ^ (hardware == null ? 0 : hardware.hashCode());
        String device = this.device;
        int withDevice = (withHardware * 1000003) ^ (device == null ? 0 : device.hashCode());
        String product = this.product;
        int withProduct = (withDevice * 1000003) ^ (product == null ? 0 : product.hashCode());
        String osBuild = this.osBuild;
        int withOsBuild = (withProduct * 1000003) ^ (osBuild == null ? 0 : osBuild.hashCode());
        String manufacturer = this.manufacturer;
        int withManufacturer = (withOsBuild * 1000003) ^ (manufacturer == null ? 0 : manufacturer.hashCode());
        String fingerprint = this.fingerprint;
        int withFingerprint = (withManufacturer * 1000003) ^ (fingerprint == null ? 0 : fingerprint.hashCode());
        String locale = this.locale;
        int withLocale = (withFingerprint * 1000003) ^ (locale == null ? 0 : locale.hashCode());
        String country = this.country;
        int withCountry = (withLocale * 1000003) ^ (country == null ? 0 : country.hashCode());
        String mccMnc = this.mccMnc;
        int withMccMnc = (withCountry * 1000003) ^ (mccMnc == null ? 0 : mccMnc.hashCode());
        String applicationBuild = this.applicationBuild;
        // The final field is xored in after the last multiply, and nothing is applied after it, so
        // this expression is the result.
        return (withMccMnc * 1000003) ^ (applicationBuild != null ? applicationBuild.hashCode() : 0);
    }

    @Override // com.google.android.datatransport.cct.internal.AndroidClientInfo
    public String getLocale() {
        return this.locale;
    }

    @Override // com.google.android.datatransport.cct.internal.AndroidClientInfo
    public String getDevice() {
        return this.device;
    }

    @Override
    public String toString() {
        // The output looks like AndroidClientInfo{sdkVersion=30, model=null, ...}.
        // StringBuilder.append writes a null field as the text null, so no null check is needed.
        StringBuilder sb = new StringBuilder("AndroidClientInfo{sdkVersion=");
        sb.append(this.sdkVersion);
        sb.append(", model=");
        sb.append(this.model);
        sb.append(", hardware=");
        sb.append(this.hardware);
        sb.append(", device=");
        sb.append(this.device);
        sb.append(", product=");
        sb.append(this.product);
        sb.append(", osBuild=");
        sb.append(this.osBuild);
        sb.append(", manufacturer=");
        sb.append(this.manufacturer);
        sb.append(", fingerprint=");
        sb.append(this.fingerprint);
        sb.append(", locale=");
        sb.append(this.locale);
        sb.append(", country=");
        sb.append(this.country);
        sb.append(", mccMnc=");
        sb.append(this.mccMnc);
        sb.append(", applicationBuild=");
        sb.append(this.applicationBuild);
        sb.append("}");
        return sb.toString();
    }

    @Override // com.google.android.datatransport.cct.internal.AndroidClientInfo
    public String getCountry() {
        return this.country;
    }
}
