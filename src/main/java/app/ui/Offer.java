/*
 * Immutable product offer. The constructor derives the store name from the URL and a short key
 * from a hash of the URL. The format methods print euro amounts with French decimal commas, or an
 * empty string when there is no price.
 */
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
        return this.imageUrl != null && !this.imageUrl.isEmpty();
    }

    public final String formatDiscountPrice() {
        if (this.price > 0.0d) {
            if (this.discountPercent > 0) {
                // Treats price as the discounted price and recovers the original. For example,
                // 30.00 at 25% gives 30 / 0.75 = 40.00, printed as "€ 40,00". A discount of 100
                // yields Infinity.
                return String.format(Locale.FRANCE, "€ %.2f", this.price / (1.0d - (this.discountPercent / 100.0d)));
            }
        }
        return "";
    }

    public final String formatPrice() {
        if (this.price > 0.0d) {
            return String.format(Locale.FRANCE, "€ %.2f", this.price);
        }
        return "";
    }

    public Offer(String icon, String title, String description, String url, String imageUrl, double price, int discountPercent, float rating) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.url = url;
        this.imageUrl = imageUrl;
        this.price = price;
        this.discountPercent = discountPercent;
        this.rating = rating;
        // "bol.com" is checked first, then "amazon.". Any URL matching neither counts as
        // AliExpress.
        this.store = url.contains("bol.com") ? "bol" : url.contains("amazon.") ? "Amazon" : "AliExpress";
        // 32-bit FNV-1a hash of the URL
        long hash = 2166136261L;
        for (int i = 0; i < url.length(); i++) {
            // The long product may wrap, but wrapping does not change the low 32 bits, and those
            // are all the final mask keeps.
            hash = (hash ^ url.charAt(i)) * 16777619;
        }
        // The unsigned 32-bit hash in base 36 takes 1 to 7 digits, since 36^7 is above 2^32. The
        // result looks like "amz-" followed by those digits, and equal URLs always give equal
        // keys.
        this.key = (!"bol".equals(this.store) ? "Amazon".equals(this.store) ? "amz" : "ae" : "bol") + "-" + Long.toString(4294967295L & hash, 36);
    }
}
