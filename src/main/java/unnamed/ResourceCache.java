/*
 * Keeps static, lazily created caches of images and sprite animations, each a HashMap keyed by a
 * name or number. A get method builds its map on first use, returns the stored value when the key
 * is present, and otherwise loads the file from a fixed folder and stores the result. The
 * animation families also load an index file when their map is created; for each key, the index
 * lists which image files to load into the SpriteData. A recycle method given one key frees that
 * entry; given "" (or -1 for UI bitmaps) it frees every entry and sets the map back to null, so
 * the next get starts fresh. recycleAll runs every recycler except the platform one, and forgetAll
 * drops the references without freeing anything.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Has no instances and no instance state: every member is static. The maps are raw HashMaps, so
 * each get casts its stored value back to Bitmap or SpriteData.
 */
public class ResourceCache {
    /** 界面图片 */
    private static HashMap uiBitmaps;
    /** 动画 */
    private static HashMap animations;
    /** 动画索引 */
    private static HashMap animationIndex;
    /** 表情动画 */
    private static HashMap phizAnimations;
    /** 表情动画索引 */
    private static HashMap phizIndex;
    /** 时尚动画 */
    private static HashMap fashionAnimations;
    /**
     * Holds the index loaded by getFashionAnimation together with fashionAnimations. It lives
     * until recycleFashionAnimation("") releases it or forgetAll drops it.
     */
    private static HashMap fashionIndex;
    /**
     * Maps names to SpriteData loaded from build/.
     */
    private static HashMap buildAnimations;
    /**
     * Holds the build index. Its values are read as AnimationData, unlike the BinaryEntry and
     * BinaryRecord values of the other indexes.
     */
    private static HashMap buildIndex;
    /** 头像图片 */
    private static HashMap avatarBitmaps;
    /** 图标 */
    private static HashMap iconBitmaps;
    /** 旗帜图片 */
    private static HashMap flagBitmaps;
    /** 战术动画 */
    private static HashMap tacticsBitmaps;
    /**
     * Holds backgrounds loaded from ballmapbackground/.
     */
    private static HashMap ballmapBitmaps;
    /**
     * Holds SpriteData loaded from skillan/, with its images listed by liveSkillIndex.
     */
    private static HashMap liveSkillAnimations;
    /**
     * Holds the live-skill index, loaded from data/liveskill.rui when liveSkillAnimations is
     * created.
     */
    private static HashMap liveSkillIndex;
    /**
     * Holds bitmaps loaded from cup/.
     */
    private static HashMap cupBitmaps;
    /**
     * Holds bitmaps loaded from player/.
     */
    private static HashMap playerBitmaps;
    public static final byte[] pngHeader = {(byte) 0x89, (byte) 0x50, (byte) 0x4e, (byte) 0x47,
            (byte) 0x0d, (byte) 0x0a, (byte) 0x1a, (byte) 0x0a, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x0d, (byte) 0x49, (byte) 0x48, (byte) 0x44, (byte) 0x52};
    public static final byte[] pngTrailer = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
        (byte) 0x49, (byte) 0x45, (byte) 0x4e, (byte) 0x44, (byte) 0xae, (byte) 0x42, (byte) 0x60, (byte) 0x82};
    /**
     * Holds bitmaps loaded from adv/.
     */
    private static HashMap advBitmaps;
    /**
     * Holds only activity bitmaps whose file was found. A missing file falls back to UI bitmap
     * 590, which is not stored here.
     */
    private static HashMap activityBitmaps;

    /**
     * Not touched by recycleAll, forgetAll or any recycle method, so entries stay until the
     * process ends.
     */
    private static HashMap platformBitmaps;

    /**
     * Returns the cached bitmap, or else loads activity/<key>.av. Because a missing file is never
     * stored, each call for that key tries the file again before it falls back.
     */
    public static Bitmap getActivityBitmap(String key) {
        if (activityBitmaps == null) {
            activityBitmaps = new HashMap();
        }
         
        Bitmap bitmap;
        if (activityBitmaps.containsKey(key)) {
            bitmap = (Bitmap) activityBitmaps.get(key);
        } else {
            bitmap = GraphicsUtil.loadBitmap("activity/" + key + ".av");
            if (bitmap != null) {
                activityBitmaps.put(key, bitmap);
            }
            // The fallback comes from the UI cache and is not stored here. This is what keeps
            // recycleActivityBitmap from recycling UI bitmap 590.
            if (bitmap == null) {
                bitmap = getUiBitmap(590);
            }
        }
        
        return bitmap;
    }

    /**
     * Key "" frees every activity bitmap and resets the map; any other key frees just that entry.
     * The key must not be null while the map exists, because key.equals is called on it.
     */
    public static void recycleActivityBitmap(String key) {
        if (activityBitmaps != null) {
            if (key.equals("")) {
                Set set = activityBitmaps.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    Bitmap bitmap =
                            (Bitmap) e.getValue();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    // After the entry's bitmap is recycled, its value is set to null, then the map
                    // is cleared and the field nulled. The next getActivityBitmap then builds a
                    // new map.
                    e.setValue(null);
                }
                activityBitmaps.clear();
                activityBitmaps = null;
            } else {
                // For an absent key, get returns null, nothing is recycled, and remove changes
                // nothing.
                Bitmap bitmap =
                        (Bitmap) activityBitmaps.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                activityBitmaps.remove(key);
            }
        }
    }

    /**
     * Loads from platform/gfan/ and stores the result even when it is null. A missing file is
     * therefore not looked for again in this process.
     */
    public static Bitmap getPlatformBitmap(String key) {
        if (platformBitmaps == null) {
            platformBitmaps = new HashMap();
        }

        Bitmap bitmap;
        if (platformBitmaps.containsKey(key)) {
            bitmap = (Bitmap) platformBitmaps.get(key);
        } else {
            bitmap = GraphicsUtil.loadBitmap("platform/gfan/" + key + ".av");            
            platformBitmaps.put(key, bitmap);            
        }

        return bitmap;
    }

    /**
     * Opens the raw file with no caching and no extension added; the caller gets the stream and is
     * responsible for closing it.
     */
    public static InputStream openPlatformStream(String key){
        return GraphicsUtil.openStream("platform/gfan/" + key);
    }

    /** 加载Logo图片 */
    public static Bitmap loadLogo(int GFanID) {
        // Skips the cache entirely, so each call decodes logo/<id>.av again. Any exception is
        // logged and null is returned.
        Bitmap bitmap = null;
        try {
            bitmap = GraphicsUtil
                    .loadBitmap("logo/" + GFanID + ".av");
        } catch (Exception ex) {
            DebugLog.log("loadLogo..EX:" + ex.toString() + "index:" + GFanID);
        }
        return bitmap;
    }
    

    /**
     * The first call creates the map and loads data/an.rui as the index. A later call after
     * recycleAnimation("") loads the index again.
     */
    public static SpriteData getAnimation(String key) {
        if (animations == null) {
            animations = new HashMap();
            ResourceCache.animationIndex = DataLoader.loadAnimationIndex("data/an.rui");
        }

        SpriteData data;

        if (animations.containsKey(key)) {
            data = (SpriteData) animations.get(key);
        } else {
            // The SpriteData is stored before its images load, so later calls with this key reuse
            // the same object without reading the index again.
            data = SpriteData.load("an/" + key + ".act");
            animations.put(key, data);
            // The index must have an entry for every key requested; otherwise entry is null and
            // getTags throws. At that point the SpriteData is already cached, with no images
            // loaded.
            BinaryEntry entry = (BinaryEntry) animationIndex.get(key);
            String[] tags = entry.getTags();
            int[] values = entry.getValues();
            // values drives the loop, so tags needs at least as many elements. For example, tags
            // {"a","b"} with values {0,1} loads an/a.av with 0, then an/b.av with 1.
            for (int i = 0; i < values.length; i++) {
                data.loadImage("an/" + tags[i] + ".av", values[i]);
            }
        }
        return data;
    }

    /**
     * Recycles every bitmap and releases every SpriteData held by fifteen caches; the platform
     * cache is the one left out. A bitmap a scene still holds is recycled as well, and Android
     * cannot draw a recycled bitmap. Use forgetAll when scenes may still draw.
     */
    public static void recycleAll() {
        ResourceCache.recycleAdvBitmap("");
        ResourceCache.recycleBallmapBitmap("");
        ResourceCache.recycleBuildAnimation("");
        ResourceCache.recycleCupBitmap("");
        ResourceCache.recycleFashionAnimation("");
        ResourceCache.recycleFlagBitmap("");
        ResourceCache.recycleIconBitmap("");
        ResourceCache.recycleAvatarBitmap("");
        ResourceCache.recyclePhizAnimation("");
        ResourceCache.recyclePlayerBitmap("");
        ResourceCache.recycleLiveSkillAnimation("");
        ResourceCache.recycleTacticsBitmap("");
        // -1 is the free-everything key for the int-keyed UI cache; the string-keyed caches use ""
        // instead.
        ResourceCache.recycleUiBitmap(-1);
        ResourceCache.recycleAnimation("");
        // Activity fallbacks are never stored in activityBitmaps, so recycling UI bitmaps first
        // cannot lead to a second recycle of bitmap 590 here.
        ResourceCache.recycleActivityBitmap("");
    }

    /**
     * Drops the references of the same caches as recycleAll without recycling anything: what a
     * scene still holds stays drawable, the rest is left to the garbage collector, and the next get
     * loads the file again (an updated one from the SD card included).
     */
    public static void forgetAll() {
        advBitmaps = null;
        ballmapBitmaps = null;
        buildAnimations = null;
        // The index fields are only nulled; no DataLoader release method is called. The next
        // animation get loads the index file again when it recreates its map.
        buildIndex = null;
        cupBitmaps = null;
        fashionAnimations = null;
        fashionIndex = null;
        flagBitmaps = null;
        iconBitmaps = null;
        avatarBitmaps = null;
        phizAnimations = null;
        phizIndex = null;
        playerBitmaps = null;
        liveSkillAnimations = null;
        liveSkillIndex = null;
        tacticsBitmaps = null;
        uiBitmaps = null;
        animations = null;
        animationIndex = null;
        // platformBitmaps is not reset here, matching recycleAll.
        activityBitmaps = null;
    }

    /**
     * The int key is boxed to Integer for the map. Keys passed to recycleUiBitmap therefore match
     * entries stored here.
     */
    public static Bitmap getUiBitmap(int key) {
        if (uiBitmaps == null) {
            uiBitmaps = new HashMap();
        }
        Bitmap uiBitmap;
        if (uiBitmaps.containsKey(key)) {
            uiBitmap = (Bitmap) uiBitmaps.get(key);
        } else {
            uiBitmap = GraphicsUtil
                    .loadBitmap("ui/" + key + ".av");

            // The loose ui/<key>.av file takes precedence. Only when it cannot be loaded is the
            // same name read from ui/ui.zip, and each such fallback is logged.
            if (uiBitmap == null) { // 单独文件不存在时从ui.zip中读取
                uiBitmap = GraphicsUtil
                      .decodeBitmap(GraphicsUtil.readZipEntry("ui/ui.zip", key + ".av"));
                DebugLog.log("Bitmap来自。。。。ui.ZIP。。。。。。" + key);
            }

            // Whatever the zip path returns is stored, null included, so a key that is missing
            // from both sources is not retried until the entry is recycled.
            uiBitmaps.put(key, uiBitmap);
        }
        return uiBitmap;
    }

    /**
     * A null key is ignored. Key "" releases every SpriteData and also the animation index. Any
     * other key releases one SpriteData and keeps the index, so that key can be loaded again from
     * the same index.
     */
    public static void recycleAnimation(String key) {
        if (key == null) {
            return;
        }
        if (animations != null) {
            if (key.equals("")) {
                Set set = animations.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    SpriteData data =
                            (SpriteData) e.getValue();
                    if (data != null) {
                        data.release();
                    }
                    e.setValue(null);
                }
                animations.clear();
                animations = null;
                // The index is released with the map, so the next getAnimation creates both again
                // together.
                DataLoader.releaseAnimationIndex(animationIndex);
                animationIndex = null;
            } else {
                SpriteData data =
                        (SpriteData) animations.get(key);
                if (data != null) {
                    data.release();
                }
                animations.remove(key);
            }
        }
    }

    /**
     * This family works the same way as getAnimation, but reads files from phiz/ and its index
     * from data/anphiz.rui, whose values are BinaryRecord objects.
     */
    public static SpriteData getPhizAnimation(String key) {
        if (phizAnimations == null) {
            phizAnimations = new HashMap();
            ResourceCache.phizIndex = DataLoader
                    .loadPhizIndex("data/anphiz.rui");
        }

        SpriteData data;

        if (phizAnimations.containsKey(key)) {
            data = (SpriteData) phizAnimations.get(key);
        } else {
            data = SpriteData.load("phiz/" + key + ".act");
            phizAnimations.put(key, data);
            // A key missing from the phiz index leaves record null, and getStrings throws. The
            // SpriteData stored just above then stays in the map.
            BinaryRecord record = (BinaryRecord) phizIndex
                    .get(key);
            String[] strings = record.getStrings();
            int[] ints = record.getInts();
            for (int i = 0; i < ints.length; i++) {
                data.loadImage("phiz/" + strings[i] + ".av", ints[i]);
            }
        }
        return data;
    }

    /**
     * -1 frees every UI bitmap and resets the map. Any other key is boxed and frees that entry
     * alone. Activity fallbacks point at these bitmaps, so recycling key 590 also recycles what
     * getActivityBitmap has already returned.
     */
    public static void recycleUiBitmap(int key) {
        if (uiBitmaps != null) {
            if (key == -1) {
                Set set = uiBitmaps.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    Bitmap bitmap =
                            (Bitmap) e.getValue();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    e.setValue(null);
                }
                uiBitmaps.clear();
                uiBitmaps = null;
            } else {
                Bitmap bitmap =
                        (Bitmap) uiBitmaps.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                uiBitmaps.remove(key);
            }
        }
    }

    /**
     * This works like recycleAnimation: null is ignored, and "" also releases phizIndex through
     * DataLoader.releasePhizIndex.
     */
    public static void recyclePhizAnimation(String key) {
        if (key == null) {
            return;
        }
        if (phizAnimations != null) {
            if (key.equals("")) {
                Set set = phizAnimations.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    SpriteData data =
                            (SpriteData) e.getValue();
                    if (data != null) {
                        data.release();
                    }
                    e.setValue(null);
                }
                phizAnimations.clear();
                phizAnimations = null;
                DataLoader.releasePhizIndex(phizIndex);
                phizIndex = null;
            } else {
                SpriteData data =
                        (SpriteData) phizAnimations.get(key);
                if (data != null) {
                    data.release();
                }
                phizAnimations.remove(key);
            }
        }
    }

    /**
     * This family works the same way, with files under fashion/ and index data/anfashion.rui.
     * Every requested key must appear in that index.
     */
    public static SpriteData getFashionAnimation(String key) {
        if (fashionAnimations == null) {
            fashionAnimations = new HashMap();
            ResourceCache.fashionIndex = DataLoader
                    .loadFashionIndex("data/anfashion.rui");
        }

        SpriteData data;

        if (fashionAnimations.containsKey(key)) {
            data = (SpriteData) fashionAnimations.get(key);
        } else {
            data = SpriteData.load("fashion/" + key + ".act");
            fashionAnimations.put(key, data);
            BinaryRecord fi = (BinaryRecord) fashionIndex
                    .get(key);
            String[] strings = fi.getStrings();
            int[] ints = fi.getInts();
            for (int i = 0; i < ints.length; i++) {
                data.loadImage("fashion/" + strings[i] + ".av",
                        ints[i]);
            }
        }
        return data;
    }

    /**
     * Key "" releases every fashion animation and the fashion index; any other key releases only
     * its own SpriteData.
     */
    public static void recycleFashionAnimation(String key) {
        if (key == null) {
            return;
        }
        if (fashionAnimations != null) {
            if (key.equals("")) {
                Set set = fashionAnimations.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    SpriteData data =
                            (SpriteData) e.getValue();
                    if (data != null) {
                        data.release();
                    }
                    e.setValue(null);
                }
                fashionAnimations.clear();
                fashionAnimations = null;
                DataLoader.releaseFashionIndex(fashionIndex);
                fashionIndex = null;
            } else {
                SpriteData data =
                        (SpriteData) fashionAnimations.get(key);
                if (data != null) {
                    data.release();
                }
                fashionAnimations.remove(key);
            }
        }
    }

    /**
     * This family works the same way, with files under build/ and index data/buildan.rui, whose
     * entries are read as AnimationData.
     */
    public static SpriteData getBuildAnimation(String key) {
        if (buildAnimations == null) {
            buildAnimations = new HashMap();
            ResourceCache.buildIndex = DataLoader
                    .loadBuildIndex("data/buildan.rui");
        }

        SpriteData data;

        if (buildAnimations.containsKey(key)) {
            data = (SpriteData) buildAnimations.get(key);
        } else {
            data = SpriteData.load("build/" + key + ".act");
            buildAnimations.put(key, data);
            AnimationData ad = (AnimationData) buildIndex
                    .get(key);
            String[] strings = ad.getStrings();
            int[] ints = ad.getInts();
            for (int i = 0; i < ints.length; i++) {
                data.loadImage("build/" + strings[i] + ".av", ints[i]);
            }
        }
        return data;
    }

    /**
     * A null key is ignored. Key "" releases every entry and, through
     * DataLoader.releaseBuildIndex, the build index.
     */
    public static void recycleBuildAnimation(String key) {
        if (key == null) {
            return;
        }
        if (buildAnimations != null) {
            if (key.equals("")) {
                Set set = buildAnimations.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    SpriteData data =
                            (SpriteData) e.getValue();
                    if (data != null) {
                        data.release();
                    }
                    e.setValue(null);
                }
                buildAnimations.clear();
                buildAnimations = null;
                DataLoader.releaseBuildIndex(buildIndex);
                buildIndex = null;
            } else {
                SpriteData data =
                        (SpriteData) buildAnimations.get(key);
                if (data != null) {
                    data.release();
                }
                buildAnimations.remove(key);
            }
        }
    }

    /**
     * A key needs both a '-' and a '_', or null is returned before the cache is touched; such a
     * key is never stored.
     */
    public static Bitmap getAvatarBitmap(String key) {
        Bitmap bmp;
        if (key == null || key.equals("") || key.indexOf("-") < 0 || key.indexOf("_") < 0) {
            return null;
        }
        if (avatarBitmaps == null) {
            avatarBitmaps = new HashMap();
        }
        if (avatarBitmaps.containsKey(key)) {
            bmp = (Bitmap) avatarBitmaps.get(key);
        } else {
            // Both parts are parsed for every key, though only groups 6 and 7 use the parsed tail.
            byte group = PlayerData2.parseGroup(key);
            String tail = PlayerData2.parseTail(key);
            // 分组6和7按"分组/尾部"路径加载
            if (group != 6 && group != 7) {
                // Every '-' becomes a path separator. For example, key 3-x_1, whose group is
                // neither 6 nor 7, loads Avatar/3/x_1.av.
                bmp = GraphicsUtil.loadBitmap("Avatar/" + key.replaceAll("-", "/") +
                    ".av");
            } else {
                // For groups 6 and 7 the path is built from the parsed group number and tail, not
                // from the raw key.
                bmp = GraphicsUtil.loadBitmap("Avatar/" + (int) group + "/" +
                                            tail + ".av");
            }
            // The result is stored even when null, so a missing avatar file is not looked for
            // again until the entry is recycled.
            avatarBitmaps.put(key, bmp);
        }
        return bmp;
    }

    /**
     * Key "" frees all avatars. A null key throws once the map exists, because key.equals is
     * called on it.
     */
    public static void recycleAvatarBitmap(String key) {
        if (avatarBitmaps != null) {
            if (key.equals("")) {
                Set set = avatarBitmaps.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    Bitmap bitmap =
                            (Bitmap) e.getValue();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    e.setValue(null);
                }
                avatarBitmaps.clear();
                avatarBitmaps = null;
            } else {
                Bitmap bitmap =
                        (Bitmap) avatarBitmaps.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                avatarBitmaps.remove(key);
            }
        }
    }

    /**
     * Loads icon/<key>.av and stores the result, null included.
     */
    public static Bitmap getIconBitmap(String key) {
        Bitmap bmp;
        if (iconBitmaps == null) {
            iconBitmaps = new HashMap();
        }
        if (iconBitmaps.containsKey(key)) {
            bmp = (Bitmap) iconBitmaps.get(key);
        } else {

             bmp = GraphicsUtil.loadBitmap("icon/" + key + ".av");

             iconBitmaps.put(key, bmp);
        }
        return bmp;
    }

    /**
     * Key "" frees every icon and resets the map; any other key frees one entry. The key must not
     * be null once the map exists.
     */
    public static void recycleIconBitmap(String key) {
        if (iconBitmaps != null) {
            if (key.equals("")) {
                Set set = iconBitmaps.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    Bitmap bitmap =
                            (Bitmap) e.getValue();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    e.setValue(null);
                }
                iconBitmaps.clear();
                iconBitmaps = null;
            } else {
                Bitmap bitmap =
                        (Bitmap) iconBitmaps.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                iconBitmaps.remove(key);
            }
        }
    }

    /**
     * Loads flag/<key>.av and stores the result, null included, so a missing flag is not retried.
     */
    public static Bitmap getFlagBitmap(String key) {
        Bitmap bmp;
        if (flagBitmaps == null) {
            flagBitmaps = new HashMap();
        }
        if (flagBitmaps.containsKey(key)) {
            bmp = (Bitmap) flagBitmaps.get(key);
        } else {
            bmp = GraphicsUtil.loadBitmap("flag/" + key + ".av");            
            flagBitmaps.put(key, bmp);
        }
        return bmp;
    }

    /**
     * Key "" frees all flags and resets the map; any other key frees just that flag.
     */
    public static void recycleFlagBitmap(String key) {
        if (flagBitmaps != null) {
            if (key.equals("")) {
                Set set = flagBitmaps.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    Bitmap bitmap =
                            (Bitmap) e.getValue();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    e.setValue(null);
                }
                flagBitmaps.clear();
                flagBitmaps = null;
            } else {
                Bitmap bitmap =
                        (Bitmap) flagBitmaps.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                flagBitmaps.remove(key);
            }
        }
    }

    /**
     * The folder is tacticsan/, not the key's own name. The result is stored even when null.
     */
    public static Bitmap getTacticsBitmap(String key) {
        Bitmap bmp;
        if (tacticsBitmaps == null) {
            tacticsBitmaps = new HashMap();
        }
        if (tacticsBitmaps.containsKey(key)) {
            bmp = (Bitmap) tacticsBitmaps.get(key);
        } else {
      
           bmp = GraphicsUtil.loadBitmap("tacticsan/" + key + ".av");
            tacticsBitmaps.put(key, bmp);
        }
        return bmp;
    }

    /**
     * Key "" frees every tactics bitmap; any other key recycles and removes one entry.
     */
    public static void recycleTacticsBitmap(String key) {
        if (tacticsBitmaps != null) {
            if (key.equals("")) {
                Set set = tacticsBitmaps.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    Bitmap bitmap =
                            (Bitmap) e.getValue();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    e.setValue(null);
                }
                tacticsBitmaps.clear();
                tacticsBitmaps = null;
            } else {
                Bitmap bitmap =
                        (Bitmap) tacticsBitmaps.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                tacticsBitmaps.remove(key);
            }
        }
    }

    /**
     * Loads ballmapbackground/<key>.av and stores the result, null included.
     */
    public static Bitmap getBallmapBitmap(String key) {
        Bitmap bmp;
        if (ballmapBitmaps == null) {
            ballmapBitmaps = new HashMap();
        }
        if (ballmapBitmaps.containsKey(key)) {
            bmp = (Bitmap) ballmapBitmaps.get(key);
        } else {
  
            bmp = GraphicsUtil.loadBitmap("ballmapbackground/" + key + ".av");
            ballmapBitmaps.put(key, bmp);
        }
        return bmp;
    }

    /**
     * Key "" frees every background and resets the map; any other key frees one.
     */
    public static void recycleBallmapBitmap(String key) {
        if (ballmapBitmaps != null) {
            if (key.equals("")) {
                Set set = ballmapBitmaps.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    Bitmap bitmap =
                            (Bitmap) e.getValue();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    e.setValue(null);
                }
                ballmapBitmaps.clear();
                ballmapBitmaps = null;
            } else {
                Bitmap bitmap =
                        (Bitmap) ballmapBitmaps.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                ballmapBitmaps.remove(key);
            }
        }
    }

    /**
     * This family works the same way, with files under skillan/ and index data/liveskill.rui,
     * whose entries are read as LiveSkillAnimData.
     */
    public static SpriteData getLiveSkillAnimation(String key) {
        if (liveSkillAnimations == null) {
            liveSkillAnimations = new HashMap();
            ResourceCache.liveSkillIndex = DataLoader
                    .loadLiveSkillIndex("data/liveskill.rui");
        }

        SpriteData data;

        if (liveSkillAnimations.containsKey(key)) {
            data = (SpriteData) liveSkillAnimations.get(key);
        } else {
            data = SpriteData.load("skillan/" + key + ".act");
            liveSkillAnimations.put(key, data);
            // A key missing from the live-skill index leaves lsad null, and getStrings throws. The
            // SpriteData stored just above stays cached.
            LiveSkillAnimData lsad = (LiveSkillAnimData) liveSkillIndex
                    .get(key);
            String[] strings = lsad.getStrings();
            int[] ints = lsad.getInts();
            for (int i = 0; i < ints.length; i++) {
                data.loadImage("skillan/" + strings[i] + ".av",
                        ints[i]);
            }
        }
        return data;
    }

    /**
     * A null key is ignored. Key "" releases every live-skill animation and the index; any other
     * key releases one SpriteData.
     */
    public static void recycleLiveSkillAnimation(String key) {
        if (key == null) {
            return;
        }
        if (liveSkillAnimations != null) {
            if (key.equals("")) {
                Set set = liveSkillAnimations.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    SpriteData data =
                            (SpriteData) e.getValue();
                    if (data != null) {
                        data.release();
                    }
                    e.setValue(null);
                }
                liveSkillAnimations.clear();
                liveSkillAnimations = null;
                DataLoader.releaseLiveSkillIndex(liveSkillIndex);
                liveSkillIndex = null;
            } else {
                SpriteData data =
                        (SpriteData) liveSkillAnimations.get(key);
                if (data != null) {
                    data.release();
                }
                liveSkillAnimations.remove(key);
            }
        }
    }

    /**
     * Loads cup/<key>.av and stores the result, null included.
     */
    public static Bitmap getCupBitmap(String key) {
        Bitmap bmp;
        if (cupBitmaps == null) {
            cupBitmaps = new HashMap();
        }
        if (cupBitmaps.containsKey(key)) {
            bmp = (Bitmap) cupBitmaps.get(key);
        } else {
            bmp = GraphicsUtil.loadBitmap("cup/" + key + ".av");
            cupBitmaps.put(key, bmp);

        }
        return bmp;
    }

    /**
     * Key "" recycles every cup bitmap and resets the map; any other key frees one entry.
     */
    public static void recycleCupBitmap(String key) {
        if (cupBitmaps != null) {
            if (key.equals("")) {
                Set set = cupBitmaps.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    Bitmap bitmap = (Bitmap) e.getValue();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    e.setValue(null);
                }
                cupBitmaps.clear();
                cupBitmaps = null;
            } else {
                Bitmap bitmap = (Bitmap) cupBitmaps.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                cupBitmaps.remove(key);
            }
        }
    }

    /**
     * Loads player/<key>.av and stores the result, null included.
     */
    public static Bitmap getPlayerBitmap(String key) {
        Bitmap bmp;
        if (playerBitmaps == null) {
            playerBitmaps = new HashMap();
        }
        if (playerBitmaps.containsKey(key)) {
            bmp = (Bitmap) playerBitmaps.get(key);
        } else {
            bmp = GraphicsUtil.loadBitmap("player/" + key + ".av");
            playerBitmaps.put(key, bmp);
        }
        return bmp;
    }

    /**
     * Key "" frees all player bitmaps; any other key frees one. The key must not be null while the
     * map exists.
     */
    public static void recyclePlayerBitmap(String key) {
        if (playerBitmaps != null) {
            if (key.equals("")) {
                Set set = playerBitmaps.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    Bitmap bitmap = (Bitmap) e.getValue();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    e.setValue(null);
                }
                playerBitmaps.clear();
                playerBitmaps = null;
            } else {
                Bitmap bitmap = (Bitmap) playerBitmaps
                        .get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                playerBitmaps.remove(key);
            }
        }
    }

    /**
     * Loads adv/<key>.av and stores the result, null included, so a missing file is not retried.
     */
    public static Bitmap getAdvBitmap(String key) {
        Bitmap bmp;
        if (advBitmaps == null) {
            advBitmaps = new HashMap();
        }
        if (advBitmaps.containsKey(key)) {
            bmp = (Bitmap) advBitmaps.get(key);
        } else {
            bmp = GraphicsUtil.loadBitmap("adv/" + key + ".av");
            advBitmaps.put(key, bmp);

        }
        return bmp;
    }

    /**
     * Key "" frees every adv bitmap and resets the map; any other key recycles and removes that
     * one entry.
     */
    public static void recycleAdvBitmap(String key) {
        if (advBitmaps != null) {
            if (key.equals("")) {
                Set set = advBitmaps.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry e = (Map.Entry) iterator.next();
                    Bitmap bitmap = (Bitmap) e.getValue();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    e.setValue(null);
                }
                advBitmaps.clear();
                advBitmaps = null;
            } else {
                Bitmap bitmap = (Bitmap) advBitmaps.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                advBitmaps.remove(key);
            }
        }
    }
}
