package app.ui;

import java.util.Locale;

public final class Offer {
    public final String title;
    public final String description;
    public final String imageUrl;
    public final int discountPercent;
    public final String icon;
    public final double price;
    public final String key;
    public final String store;
    public final String url;
    public final float rating;

    public final boolean hasImage() {
        String str = this.imageUrl;
        return str != null && !str.isEmpty();
    }

    /**
     * Price before discount is price / (1 - percent/100). For example, 30.00 at 25 % gives 40.00,
     * printed as "€ 40,00" with the French decimal comma. A zero price or a zero discount yields
     * an empty string.
     */
    public final String formatDiscountPrice() {
        if (this.price > 0.0d) {
            int i = this.discountPercent;
            if (i > 0) {
                return String.format(Locale.FRANCE, "€ %.2f", Double.valueOf(this.price / (1.0d - (i / 100.0d))));
            }
        }
        return "";
    }

    public final String formatPrice() {
        if (this.price > 0.0d) {
            return String.format(Locale.FRANCE, "€ %.2f", Double.valueOf(this.price));
        }
        return "";
    }

    public Offer(String str, String str2, String str3, String str4, String str5, double d, int i, float f) {
        this.icon = str;
        this.title = str2;
        this.description = str3;
        this.url = str4;
        this.imageUrl = str5;
        this.price = d;
        this.discountPercent = i;
        this.rating = f;
        // Chosen by substring of the URL. Any URL matching neither test gets the third name.
        this.store = str4.contains("bol.com") ? "bol" : str4.contains("amazon.") ? "Amazon" : "AliExpress";
        // 32-bit FNV-1a hash of the URL
        long j = 2166136261L;
        for (int i2 = 0; i2 < str4.length(); i2++) {
            // Computed in a long without masking each step. Only the low 32 bits are kept at the
            // end, and they equal the 32-bit hash because the low bits of a product depend only on
            // the low bits of its factors.
            j = (j ^ str4.charAt(i2)) * 16777619;
        }
        // Store prefix plus the hash in base 36: at most 7 characters, since 2^32 − 1 lies between
        // 36^6 and 36^7.
        this.key = (!"bol".equals(this.store) ? "Amazon".equals(this.store) ? "amz" : "ae" : "bol") + "-" + Long.toString(4294967295L & j, 36);
    }
}
