/*
 * Holds a fixed catalogue of 65 affiliate offers from three stores, picks which one to show next,
 * and counts views and clicks before sending those counts away. pickProduct is the display entry
 * point: it returns the offer chosen on the previous call, chooses a new one through chooseProduct
 * and starts loading that one's image ahead of time. chooseProduct first draws a store by
 * storeWeights, then one of that store's offers. Most of the time that draw is weighted by the
 * offer's squared click rate from stats, and it avoids the key held in lastKey. pickProduct and
 * recordClick add to views and clicks under the views lock, and flushStats serializes both maps
 * into one JSON string, empties them and hands the string to a RemoteTask on a new thread.
 */
package app.ui;

import java.util.Random;

/**
 * Every member is static, so the class is used only through its static fields and methods and
 * never through an instance.
 */
public abstract class Settings {
    /**
     * The static block fills every slot from 0 to 64. Every slot must hold an offer, because
     * chooseProduct reads offer.store on each element without a null check. A new entry therefore
     * needs this size raised as well.
     */
    public static final Offer[] products = new Offer[65];
    /**
     * stores and storeWeights are parallel arrays: storeWeights[i] is the relative chance of
     * stores[i] in chooseProduct. The weights are divided by their total, so they need not sum to
     * 1. With 0.50/0.25/0.25, about half of the draws go to the first store.
     */
    public static final String[] stores = {"AliExpress", "bol", "Amazon"};
    /**
     * Must have the same length as stores. A shorter array makes the store loop in chooseProduct
     * index past its end. A longer one adds weight to the total that no store claims, and those
     * draws fall through to the default stores[0].
     */
    public static final double[] storeWeights = {0.50, 0.25, 0.25};

    /**
     * Shared by every draw in chooseProduct: the store pick, the 20% exploration check and both
     * offer picks.
     */
    public static final Random random = new Random();
    /**
     * Per offer key, counts[0] is read as times shown and counts[1] as times clicked. This class
     * only reads it, and a key with no entry counts as zero shown and zero clicked.
     */
    public static final java.util.concurrent.ConcurrentHashMap<String, int[]> stats = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Per offer key, the number of times pickProduct returned that offer since the last flush. It
     * is only touched while holding this map's own monitor.
     */
    public static final java.util.HashMap<String, Integer> views = new java.util.HashMap<>();

    /**
     * Guarded by the views monitor rather than its own, so flushStats can read and clear both maps
     * as one step.
     */
    public static final java.util.HashMap<String, Integer> clicks = new java.util.HashMap<>();
    /**
     * Key of the offer most recently returned by chooseProduct. That offer's weight is damped, and
     * it is drawn again if picked twice in a row.
     */
    public static String lastKey = "";
    /**
     * The prefetched offer that the next pickProduct call will return. It stays null until the
     * first call.
     */
    public static Offer next;
    public static long lastSent = 0;

    static {
        // Each AliExpress entry appends its own short code to this prefix.
        String ali = "https://s.click.aliexpress.com/e/";
        // Each Bol entry appends a percent-encoded product page URL and a &name= label to this
        // click URL.
        String bol = "https://partner.bol.com/click/click?p=2&t=url&s=YOUR_SITE_ID&f=TXL&url=";
        // Passed as the icon for entries that show a picture from their image URL instead.
        String noIcon = "";

        // Constructor arguments, in order: icon, title, subtitle, link, image URL, then a double,
        // an int and a float. Entries 0 to 48 all build their link from the ali prefix.
        products[ 0] = new Offer(noIcon, "Batterie externe Baseus 20 000 mAh", "Câble USB-C intégré, charge rapide 45 W", ali + "_c4lWeYM5", "https://ae-pic-a1.aliexpress-media.com/kf/S8d38d6207a7b40888512f8a4268933293.png", 64.99, 21, 4.9f);
        products[ 1] = new Offer(noIcon, "Batterie Baseus 100 W 20 000 mAh", "Recharge même un ordinateur portable", ali + "_c4MunFMp", "https://ae-pic-a1.aliexpress-media.com/kf/Se9d12468a1de41159f1f2b0e29b8ca689.jpg", 64.99, 20, 4.9f);
        products[ 2] = new Offer(noIcon, "Batterie externe Essager 20 000 mAh", "Deux câbles intégrés, 22,5 W", ali + "_c385bgsd", "https://ae-pic-a1.aliexpress-media.com/kf/S5aa76760d21a415c98413f1290869648Z.jpg", 30.09, 16, 4.8f);
        products[ 3] = new Offer(noIcon, "Écouteurs sport Bluetooth 5.4", "75 h d'écoute, étanches", ali + "_c4muTTZ7", "https://ae-pic-a1.aliexpress-media.com/kf/S5bc1cf0bbfb24918a8586d67820e0f59x.jpg", 22.85, 19, 4.8f);
        products[ 4] = new Offer(noIcon, "Écouteurs sans fil A6S", "Commande tactile, écran LED", ali + "_c2Rf7AhR", "https://ae-pic-a1.aliexpress-media.com/kf/S76067121af9743c5b63afcc8a88c79b1K.jpg", 4.06, 16, 4.9f);
        products[ 5] = new Offer(noIcon, "Écouteurs Bluetooth avec réduction de bruit", "75 h, micro ENC, IP7", ali + "_c3W58Jad", "https://ae-pic-a1.aliexpress-media.com/kf/Sc43baec9bbd341efad5fcc935a9fc8cfp.jpg", 25.83, 14, 4.8f);
        products[ 6] = new Offer(noIcon, "Coque iPhone porte-cartes", "Carte de transport toujours sous la main", ali + "_c4B3SB9F", "https://ae-pic-a1.aliexpress-media.com/kf/Saaea53c98630424fa5f2e2bb27d063a2Y.jpg", 6.66, 0, 0);
        products[ 7] = new Offer(noIcon, "Étui portefeuille iPhone en cuir", "Fente pour cartes, rabat aimanté", ali + "_c4oEQW0d", "https://ae-pic-a1.aliexpress-media.com/kf/S5cd1064d29ce423092ccdd5747b9073aA.jpg", 4.19, 0, 0);
        products[ 8] = new Offer(noIcon, "Étui porte-cartes Samsung Flip", "Cartes et téléphone ensemble", ali + "_c3OXnJbR", "https://ae-pic-a1.aliexpress-media.com/kf/S5abdfc5e495246aea7be23fe88fd595aV.jpg", 9.89, 0, 0);
        products[ 9] = new Offer(noIcon, "Parapluie automatique anti-tempête", "Renforcé, résiste au vent à l'arrêt", ali + "_c4MFLOQv", "https://ae-pic-a1.aliexpress-media.com/kf/S425c888ffdb1487ba8da11fab8b9342aQ.jpg", 12.39, 17, 4.8f);
        products[10] = new Offer(noIcon, "Parapluie renforcé 24 baleines", "Résistant au vent et durable", ali + "_c4dyrq61", "https://ae-pic-a1.aliexpress-media.com/kf/S7a90fccca8ae4ea59b741f1e21ab5eee2.jpg", 13.44, 14, 4.7f);
        products[11] = new Offer(noIcon, "Mini parapluie de poche", "Se glisse dans n'importe quel sac", ali + "_c4O9hJut", "https://ae-pic-a1.aliexpress-media.com/kf/Seb6683003f5d40078150f64c7ccc01437.jpg", 9.36, 8, 4.6f);
        products[12] = new Offer(noIcon, "Sac à dos antivol avec port USB", "Étanche, ordinateur 17 pouces", ali + "_c3nymUo9", "https://ae-pic-a1.aliexpress-media.com/kf/S013f239688694cbbb89f73c7c11567b1H.jpg", 23.49, 9, 4.8f);
        products[13] = new Offer(noIcon, "Sac à dos antivol Fenruien", "Étanche, recharge USB", ali + "_c3kM3hEH", "https://ae-pic-a1.aliexpress-media.com/kf/Sc772e862d86e4076b6030f4760ff33e8J.jpg", 62.69, 1, 4.7f);
        products[14] = new Offer(noIcon, "Grand sac à dos ordinateur 15,6\"", "Antivol, port USB, pour le vélo", ali + "_c3vgjnFP", "https://ae-pic-a1.aliexpress-media.com/kf/S553739adbf7a4d10b875a531a709c045W.jpg", 54.99, 0, 4.6f);
        products[15] = new Offer(noIcon, "Gants tactiles en laine", "Utilise ton téléphone à l'arrêt", ali + "_c44sywLx", "https://ae-pic-a1.aliexpress-media.com/kf/S002a1a20aec2462e97e0ea548e9538a1J.jpg", 3.15, 7, 4.8f);
        products[16] = new Offer(noIcon, "Gants tactiles coupe-vent", "Pour vélo et trottinette en hiver", ali + "_c3O0p8b7", "https://ae-pic-a1.aliexpress-media.com/kf/Sfc9b71682fd44206b796cddecafa8febv.jpg", 6.93, 7, 4.7f);
        products[17] = new Offer(noIcon, "Gants tactiles en cachemire", "Chauds et doux", ali + "_c4ev3zTX", "https://ae-pic-a1.aliexpress-media.com/kf/Sfa3f638c565f4de9b3f0aba8b5bf0f11a.jpg", 6.45, 4, 4.8f);
        products[18] = new Offer(noIcon, "Chauffe-mains rechargeables (x2)", "Écran numérique, aimantés", ali + "_c3Iw45nr", "https://ae-pic-a1.aliexpress-media.com/kf/Sab9d5f9aace54182b75506cc6971724cx.jpg", 30.19, 29, 4.9f);
        products[19] = new Offer(noIcon, "Chauffe-mains 2 en 1 + batterie", "Chauffe les mains et recharge le téléphone", ali + "_c3nJOIcN", "https://ae-pic-a1.aliexpress-media.com/kf/S49e2329399fc471da9ec53f2e39fce497.jpg", 23.39, 10, 4.5f);
        products[20] = new Offer(noIcon, "Câble de charge 3 en 1 100 W", "USB-C, iPhone et micro-USB", ali + "_c3eliRFX", "https://ae-pic-a1.aliexpress-media.com/kf/S790c71f66ca84f19bb40029a36ab7615N.jpg", 4.21, 5, 4.6f);
        products[21] = new Offer(noIcon, "Câble de charge multiple USB-C", "Un câble pour tous les téléphones", ali + "_c4VsjMQp", "https://ae-pic-a1.aliexpress-media.com/kf/Sf61c1dc1d03e4d8197a25d8d830d3428X.jpg", 7.21, 3, 4.7f);
        products[22] = new Offer(noIcon, "Câble 3 en 1 rétractable", "Compact, idéal dans le sac", ali + "_c4DtOnLB", "https://ae-pic-a1.aliexpress-media.com/kf/S71c33863977646a4a6bdbc535432130di.png", 5.46, 1, 5.0f);
        products[23] = new Offer(noIcon, "Porte-cartes compact", "Cartes et monnaie dans la poche", ali + "_c3BEfYc9", "https://ae-pic-a1.aliexpress-media.com/kf/S85f00f7b146c4e3baa5973fe397c5ae6I.jpg", 7.45, 16, 4.7f);
        products[24] = new Offer(noIcon, "Porte-cartes anti-RFID carbone", "Tes cartes protégées dans la foule", ali + "_c3QGut2l", "https://ae-pic-a1.aliexpress-media.com/kf/S67d3a2bc67394090885eae6998e33a10H.jpg", 9.09, 9, 4.8f);
        products[25] = new Offer(noIcon, "Portefeuille MagSafe anti-RFID", "Se colle au dos de l'iPhone", ali + "_c3bA48gN", "https://ae-pic-a1.aliexpress-media.com/kf/S9a6eb8a1d9f847ccae8cb6c3f3b19dd9z.jpg", 8.69, 7, 4.7f);
        products[26] = new Offer(noIcon, "Thermos inox UPORS", "Boisson chaude pendant tout le trajet", ali + "_c3Wi69rJ", "https://ae-pic-a1.aliexpress-media.com/kf/HTB1OurlXUWF3KVjSZPhq6xclXXan.jpg", 20.01, 4, 4.8f);
        products[27] = new Offer(noIcon, "Bouteille thé avec infuseur", "500 ml, isotherme", ali + "_c3zpU7hj", "https://ae-pic-a1.aliexpress-media.com/kf/S68e35e8252624fff99d4516910368825h.jpg", 12.19, 2, 4.7f);
        products[28] = new Offer(noIcon, "Gourde isotherme avec thermomètre", "Affiche la température en LED", ali + "_c3y0Dr6l", "https://ae-pic-a1.aliexpress-media.com/kf/Sdbbecb07ec5c4519a5abd3ee4217f71aT.jpg", 9.39, 1, 4.6f);
        products[29] = new Offer(noIcon, "Coussin de voyage tout doux", "Pour les longs trajets en bus et en train", ali + "_c3i1UIDr", "https://ae-pic-a1.aliexpress-media.com/kf/S4d9e50e5217d466ca63aca906010b024y.jpg", 1.79, 22, 4.8f);
        products[30] = new Offer(noIcon, "Coussin de voyage à capuche", "Mousse à mémoire de forme", ali + "_c4OX8ohP", "https://ae-pic-a1.aliexpress-media.com/kf/S592bba08a4c74ecc9add921497b60260J.png", 13.16, 8, 4.8f);

        products[31] = new Offer(noIcon, "Montre connectée GPS T-RX4 Ultra", "Boussole, étanche 10 ATM", ali + "_c41K5QKh", "https://ae-pic-a1.aliexpress-media.com/kf/S2934b76f92ac42b38c30eacc304f4608x.jpg", 64.69, 12, 4.6f);
        products[32] = new Offer(noIcon, "Montre connectée écran 2\"", "Appels Bluetooth et sport", ali + "_c36esrIz", "https://ae-pic-a1.aliexpress-media.com/kf/S4dff902c6bba40b79ad45970b29c79d4H.png", 11.05, 0, 4.5f);
        products[33] = new Offer(noIcon, "Montre connectée santé", "Oxygène, ECG, appels", ali + "_c3ZYeOzP", "https://ae-pic-a1.aliexpress-media.com/kf/Sf2faacadb606403dbe36af2c803f6af00.jpg", 64.39, 0, 4.5f);
        products[34] = new Offer(noIcon, "Support téléphone FANAUE alu", "Vélo et trottinette, anti-vibrations", ali + "_c41cDAYl", "https://ae-pic-a1.aliexpress-media.com/kf/Sfaa0e4e4334d4b4ebcbf978c290b7ccfh.jpg", 50.51, 22, 4.9f);
        products[35] = new Offer(noIcon, "Support téléphone vélo en alu", "Réglable, antidérapant", ali + "_c3L8OXwH", "https://ae-pic-a1.aliexpress-media.com/kf/S67b38dbc907d45658b38902b643896170.jpg", 11.14, 14, 4.8f);
        products[36] = new Offer(noIcon, "Support téléphone universel", "Ton GPS toujours sous les yeux", ali + "_c4LMgkHX", "https://ae-pic-a1.aliexpress-media.com/kf/H9316505d858b4eee8910620fff52ee52Z.jpg", 3.06, 10, 4.6f);
        products[37] = new Offer(noIcon, "Antivol à code 4 chiffres", "Pour vélo et trottinette électrique", ali + "_c3ypQLmN", "https://ae-pic-a1.aliexpress-media.com/kf/S2a545fbbc68d4a5b924ea6cedfbe73afT.jpg", 4.91, 11, 4.5f);
        products[38] = new Offer(noIcon, "Housse de pluie réfléchissante", "Sac au sec et visible la nuit", ali + "_c4rAA56z", "https://ae-pic-a1.aliexpress-media.com/kf/S75368cef55084bf98434386f91d0dab2E.jpg", 5.58, 9, 4.9f);
        products[39] = new Offer(noIcon, "Housse de sac à dos imperméable", "Ultralégère, réfléchissante", ali + "_c4dCk4qZ", "https://ae-pic-a1.aliexpress-media.com/kf/Se9b66cb6aa9f4507b66badbf5c68ee8bw.jpg", 5.38, 5, 4.8f);
        products[40] = new Offer(noIcon, "Housse de pluie pour sac à dos", "Se range dans sa poche", ali + "_c4lvZoSZ", "https://ae-pic-a1.aliexpress-media.com/kf/S22f2ae71e60a45029bd231510e80d8b8A.jpg", 4.61, 1, 4.8f);
        products[41] = new Offer(noIcon, "Tour de cou coupe-vent", "Pour l'attente à l'arrêt", ali + "_c4twgePj", "https://ae-pic-a1.aliexpress-media.com/kf/S7528f3585ba84c1a91b799bc4141ca327.jpg", 5.05, 9, 4.7f);
        products[42] = new Offer(noIcon, "Tour de cou polaire", "Chaud et coupe-vent", ali + "_c3oOFaRx", "https://ae-pic-a1.aliexpress-media.com/kf/S787c9d37d23a4f15a5100de2cbf94eadZ.jpg", 3.19, 5, 4.5f);
        products[43] = new Offer(noIcon, "Batterie magnétique Baseus Qi2", "10 000 mAh, se colle au téléphone", ali + "_c4U8hi1n", "https://ae-pic-a1.aliexpress-media.com/kf/Sa4e00f8a789a4d2682062103cbca6ea25.jpg", 58.99, 21, 4.8f);
        products[44] = new Offer(noIcon, "Batterie magnétique MOVESPEED", "Ultra fine, 10 000 mAh", ali + "_c4oZZqP7", "https://ae-pic-a1.aliexpress-media.com/kf/S63a833a557de49d2a1ef84c04a057bc0i.jpg", 34.09, 14, 4.7f);
        products[45] = new Offer(noIcon, "Batterie magnétique KUULAA", "10 000 mAh, charge rapide 20 W", ali + "_c4oAtc7x", "https://ae-pic-a1.aliexpress-media.com/kf/S7d61d6fdef134f19836c9947e404e2c31.png", 35.19, 14, 4.7f);
        products[46] = new Offer(noIcon, "Bonnet capuche en cachemire", "Bonnet et écharpe en un", ali + "_c3wB4V4p", "https://ae-pic-a1.aliexpress-media.com/kf/Sa352f907f7444a8a806d0aad65f5b5fce.jpg", 32.59, 10, 4.9f);
        products[47] = new Offer(noIcon, "Traceur Bluetooth (Android)", "Retrouve clés et sac avec Google Localiser", ali + "_c3bMhzbB", "https://ae-pic-a1.aliexpress-media.com/kf/S90ec0f4fb8644852b3fd0a40cbdb6df9B.png", 9.29, 13, 4.7f);
        products[48] = new Offer(noIcon, "Traceur Android et iPhone", "Clés, bagages, portefeuille", ali + "_c3b9Yf4D", "https://ae-pic-a1.aliexpress-media.com/kf/Sb6c5ebad77724d0682ccabc621f90c22t.png", 5.36, 9, 4.5f);
        // Entries 49 to 56 link through the bol prefix and pass zero for all three trailing
        // numbers.
        products[49] = new Offer(noIcon, "Liseuse Kobo Clara", "Des milliers de livres dans la poche", bol + "https%3A%2F%2Fwww.bol.com%2Fbe%2Ffr%2Fp%2Fkobo-clara-bw-liseuse-electronique-6-pouces-16-go-livres-audio-zwart%2F9300000173830676%2F&name=kobo-clara", "https://media.s-bol.com/jKgrOjzPoXwy/5y7pV1Z/550x787.jpg", 0, 0, 0);
        products[50] = new Offer(noIcon, "Liseuse Kobo Libra Colour", "Écran couleur 7 pouces", bol + "https%3A%2F%2Fwww.bol.com%2Fbe%2Ffr%2Fp%2Fkobo-libra-color-liseuse-electronique-ecran-couleur-7-pouces-32-go-livres-audio-zwart%2F9300000173830673%2F&name=kobo-libra", "https://media.s-bol.com/2Nq5EArMkwjJ/NkOmAOL/550x609.jpg", 0, 0, 0);
        products[51] = new Offer(noIcon, "Casque de vélo Rogelli", "Roule protégé jusqu'à l'arrêt", bol + "https%3A%2F%2Fwww.bol.com%2Fbe%2Ffr%2Fp%2Fcasque-rogelli-ferox-ii-zwart-taille-l-xl%2F9300000073684908%2F&name=casque-velo", "https://media.s-bol.com/JRZNjnyZ5wNJ/p4y0g1/550x524.jpg", 0, 0, 0);
        products[52] = new Offer(noIcon, "Éclairage vélo LED avant + arrière", "Rechargeable USB, bien visible le soir", bol + "https%3A%2F%2Fwww.bol.com%2Fbe%2Ffr%2Fp%2Feclairage-de-velo-set-feu-avant-et-arriere-eclairage-de-velo-led-rechargeable-par-usb-avec-modes-projecteur-et-feu-large-convient-pour-les-balades-nocturnes-sur-route-et-en-vtt-2-pieces%2F9300000398257219%2F&name=eclairage", "https://media.s-bol.com/yL2PAk5GBOyE/PjYjoGz/550x530.jpg", 0, 0, 0);
        products[53] = new Offer(noIcon, "Poncho de pluie vélo", "Au sec à vélo ou à pied", bol + "https%3A%2F%2Fwww.bol.com%2Fbe%2Ffr%2Fp%2Fbotc-poncho-rain-poncho-velo-poncho-velo-unisexe-femmes-hommes-impermeable-grijs%2F9300000164764950%2F&name=poncho", "https://media.s-bol.com/38xW3RPkN4o9/Y6Yy9PW/550x550.jpg", 0, 0, 0);
        products[54] = new Offer(noIcon, "Trottinette électrique pliable", "Le dernier kilomètre sans attendre", bol + "https%3A%2F%2Fwww.bol.com%2Fbe%2Ffr%2Fp%2Faovopro-lp60-elektrische-step-voor-volwassenen-250w-25-km-u-36v5-2ah-5-15-km-actieradius-app-bediening-opvouwbare-ladped-e-scooter%2F9300000261789728%2F&name=trottinette", "https://media.s-bol.com/q36P6vlmBRrp/DRm1P8y/550x718.jpg", 0, 0, 0);
        products[55] = new Offer(noIcon, "Casque JBL Live 770NC", "Réduction de bruit, sans fil", bol + "https%3A%2F%2Fwww.bol.com%2Fbe%2Ffr%2Fp%2Fjbl-live-770nc-casque-supra-auriculaire-sans-fil-avec-suppression-de-bruit-zwart%2F9300000151669587%2F&name=jbl", "https://media.s-bol.com/YNXPBWjRBrqM/6rrN3N/550x656.jpg", 0, 0, 0);
        products[56] = new Offer(noIcon, "Casque Bluetooth Grundig ANC", "Le calme dans le bus", bol + "https%3A%2F%2Fwww.bol.com%2Fbe%2Ffr%2Fp%2Fcasque-bluetooth-grundig-anc-300-mah-avec-cable-plastique%2F9300000229198206%2F&name=grundig", "https://media.s-bol.com/r3EpM4Yq3Bw2/Vm3owqW/550x661.jpg", 0, 0, 0);

        // Appended to every Amazon search URL in entries 57 to 64.
        String tag = "&tag=YOUR_ASSOCIATE_TAG";
        // These last eight entries carry an emoji icon and an empty image URL. The empty-URL check
        // in pickProduct therefore never starts an image load for them.
        products[57] = new Offer("👝",  "Sac banane antivol", "Téléphone et portefeuille bien à l'abri",   "https://www.amazon.com.be/s?k=sac+banane+antivol" + tag, "", 0, 0, 0);
        products[58] = new Offer("🔇", "Bouchons d'oreilles anti-bruit",  "Le calme dans un bus bondé",          "https://www.amazon.com.be/s?k=bouchons+oreilles+anti+bruit" + tag, "", 0, 0, 0);
        products[59] = new Offer("🔦",  "Lampe de poche rechargeable",     "Pratique quand il fait noir à l'arrêt",    "https://www.amazon.com.be/s?k=lampe+de+poche+rechargeable+usb" + tag, "",  0,  0, 0);
        products[60] = new Offer("🧦",  "Chaussettes thermiques",          "Les pieds au chaud en attendant le bus",   "https://www.amazon.com.be/s?k=chaussettes+thermiques" + tag, "",  0,  0, 0);
        products[61] = new Offer("💦",  "Pochette étanche pour téléphone", "Le téléphone au sec sous la pluie",        "https://www.amazon.com.be/s?k=pochette+etanche+telephone" + tag, "", 0,  0, 0);
        products[62] = new Offer("🔋",  "Mini batterie USB-C",             "Toute petite, se glisse dans la poche",    "https://www.amazon.com.be/s?k=mini+batterie+externe+usb+c" + tag, "",   0, 0, 0);
        products[63] = new Offer("👓",  "Lunettes anti lumière bleue",     "Moins de fatigue devant l'écran",     "https://www.amazon.com.be/s?k=lunettes+anti+lumiere+bleue" + tag, "",   0,  0, 0);
        products[64] = new Offer("🎒",  "Sac à dos imperméable",           "Ordinateur protégé de la pluie",        "https://www.amazon.com.be/s?k=sac+a+dos+impermeable+ordinateur" + tag, "",   0,  0, 0);
    }

    /**
     * Draws one offer in two stages, a store and then an offer within it, and records the result
     * in lastKey. pickProduct calls it twice on its first run and once on each later run.
     */
    public static Offer chooseProduct() {
        double totalWeight = 0;
        for (double w : storeWeights) totalWeight += w;
        // Roulette draw over the stores. Example: with the weights summing to 1.0, a draw of 0.6
        // leaves 0.1 after the first store and -0.15 after the second, so "bol" is chosen.
        double pickedStore = random.nextDouble() * totalWeight;
        // Kept if rounding leaves pickedStore just above zero after the last subtraction.
        String chosenStore = stores[0];
        for (int i = 0; i < stores.length; i++) {
            pickedStore -= storeWeights[i];
            if (pickedStore <= 0) {
                chosenStore = stores[i];
                break;
            }
        }
        // Offers are matched to a store by comparing offer.store with the store's name string.
        java.util.ArrayList<Offer> available = new java.util.ArrayList<>();
        for (Offer offer : products) {
            if (offer.store.equals(chosenStore)) available.add(offer);
        }
        // Falls back to the first store's offers. If that store also has none, available stays
        // empty and the later nextInt(0) throws IllegalArgumentException.
        if (available.isEmpty()) {
            for (Offer offer : products) {
                if (offer.store.equals(stores[0])) available.add(offer);
            }
        }
        Offer selected;
        // In 20% of draws the pick is uniform and ignores stats, so offers with few views or
        // clicks still get shown.
        if (random.nextDouble() < 0.20) {
            selected = available.get(random.nextInt(available.size()));
        } else {
            int size = available.size();
            double[] weights = new double[size];
            double totalW = 0;
            for (int i = 0; i < size; i++) {
                int[] counts = stats.get(available.get(i).key);
                // A missing stats entry means zero shown and zero clicked.
                int shown = counts == null ? 0 : counts[0], clicked = counts == null ? 0 : counts[1];
                // Squared smoothed click rate; offers shown often without any click are dropped, the last one shown is damped
                double weight = (shown >= 400 && clicked == 0) ? 0 : ((clicked + 1.0) / (shown + 30.0)) * ((clicked + 1.0) / (shown + 30.0)) * (available.get(i).key.equals(lastKey) ? 0.05 : 1.0);
                // Examples: an unseen offer gets (1/30)^2 ≈ 0.00111. Four clicks in 100 views
                // gives (5/130)^2 ≈ 0.00148. Zero clicks in 399 views gives (1/429)^2 ≈ 0.0000054,
                // and at 400 views the weight becomes exactly 0. An offer matching lastKey is
                // further multiplied by 0.05.
                weights[i] = weight;
                totalW += weight;
            }
            // The total is zero only when every weight is zero, meaning every offer has reached
            // 400 views with no click. In that case the pick is uniform instead.
            if (totalW <= 0) {
                selected = available.get(random.nextInt(available.size()));
            } else {
                // Roulette draw over the offer weights, the same way as the store draw.
                double pick = random.nextDouble() * totalW;
                // Default for when rounding keeps pick just above zero after the loop.
                selected = available.get(available.size() - 1);
                for (int i = 0; i < size; i++) {
                    pick -= weights[i];
                    if (pick <= 0) {
                        selected = available.get(i);
                        break;
                    }
                }
            }
        }
        // Redoes the whole draw, store included, until the key differs from lastKey. When
        // pickProduct calls this, lastKey belongs to the offer about to be shown, so the
        // prefetched offer never repeats it. The exception is a drawn store with only one offer,
        // which is returned even if it repeats.
        if (selected.key.equals(lastKey) && available.size() > 1) {
            return chooseProduct();
        }
        // Written only here. pickProduct relies on it holding the key of the offer it is about to
        // return.
        lastKey = selected.key;
        return selected;
    }

    /**
     * Sends the accumulated view and click counts as one JSON payload and starts both counts again
     * from empty.
     */
    public static void flushStats() {
        String json;
        synchronized (views) {
            // With no counts to send, no thread is started.
            if (views.isEmpty() && clicks.isEmpty()) return;
            try {
                org.json.JSONObject v = new org.json.JSONObject(), c = new org.json.JSONObject();
                for (java.util.Map.Entry<String, Integer> e : views.entrySet()) v.put(e.getKey(), e.getValue());
                for (java.util.Map.Entry<String, Integer> e : clicks.entrySet()) c.put(e.getKey(), e.getValue());
                // Example payload: {"v":{"k1":3},"c":{"k1":1}}.
                json = new org.json.JSONObject().put("v", v).put("c", c).toString();
            } catch (Exception e) {
                // Returns before the maps are cleared, so the counts stay for the next flush.
                return;
            }
            // Cleared inside the same lock as the snapshot. No increment can land between the two
            // steps, so each count is either in this payload or stays for the next flush.
            views.clear();
            clicks.clear();
        }
        // The thread starts after the lock is released, so the remote work never holds up
        // pickProduct or recordClick waiting on views.
        new Thread(new RemoteTask(json, 1)).start();
    }

    /**
     * Returns the offer to display now and prepares the following one. This keeps one
     * chooseProduct result buffered in next.
     */
    public static Offer pickProduct() {
        // Only true on the first call. It seeds next so that this call has an offer to return.
        if (next == null) next = chooseProduct();
        Offer product = next;
        // The next offer is chosen ahead so its image can be loaded in advance
        next = chooseProduct();
        if (next.hasImage()) {
            String imageUrl = next.imageUrl;
            // The image URL is the key into ImageLoader.bitmapCache. Empty URLs and URLs
            // already cached start no load.
            if (!imageUrl.isEmpty() && ImageLoader.bitmapCache.get(imageUrl) == null) {
                ImageLoader.executor.execute(new RemoteTask(imageUrl, 0));
            }
        }
        // Counts the offer returned now, not the prefetched one, so views per key matches how
        // often pickProduct handed that offer out.
        synchronized (views) {
            // The first view of a key stores 1. The containsKey and get checks stay consistent
            // because they run under the lock.
            views.put(product.key, (views.containsKey(product.key) ? views.get(product.key) : 0) + 1);
        }
        return product;
    }

    /**
     * Counts one click on the offer and flushes straight away. Within this class, views therefore
     * reach flushStats only together with a click.
     */
    public static void recordClick(Offer offer) {
        // A null offer is ignored, and nothing is counted or sent.
        if (offer == null) return;
        synchronized (views) {
            // Takes the views monitor because that is the lock guarding clicks as well.
            clicks.put(offer.key, (clicks.containsKey(offer.key) ? clicks.get(offer.key) : 0) + 1);
        }
        flushStats();
    }
}
