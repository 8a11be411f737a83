/*
 * Parses a binary animation resource into tables and draws its frames. The stream holds, in order,
 * a fixed magic int, a version byte (11 or 12), tile image ids, per-tile sizes (version 12 only),
 * action ids, tile sets, frames and actions. Bitmaps are not part of the stream: callers attach
 * them afterwards through loadImage or swapImage, keyed by each tile id's position in tileIds.
 * draw maps an action and its frame number to a frame and draws every patch of that frame with the
 * attached bitmaps. After release, every table is null and no other method may be called.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;

public final class SpriteData {

    private short[] tileIds;
    private short[] actionIds;
    /**
     * Null for version 11 files, which turns off the size check in swapImage.
     */
    private short[] tileSizes; // [w0,h0,w1,h1,w2,h2...]
    CutImageData[] tileSets;
    AnimationFrame[] frames;
    ActionFrameInfo[] actions;

    /**
     * One slot per tile id, in tileIds order; the slots start empty, and release recycles whatever
     * bitmaps they hold, so this object owns them.
     */
    private Bitmap[] images;

    private SpriteData() {
    }

    /**
     * 从一个类文件资源载入动画数据
     */
    public static final SpriteData load(String resName) {


        // A null name returns null without opening anything.
        if (resName != null) {
            try {
                ResourceReader in = new ResourceReader(resName);
                SpriteData data = load(in);
                // Reached whenever the reader opened, because the overload below catches its own
                // parse failures and returns null instead of throwing.
                in.release();
                return data;
            } catch (IOException ex) {
                // Only the reader constructor throws IOException here, so a resource that cannot
                // be opened gives null.
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 从一个inputStream实体中载入动画数据
     */
    public static final SpriteData load(ResourceReader is) {
        if (is == null) {
            throw new NullPointerException("InputStream is null!");
        }
        // Stays null until every section has parsed, so each early return and each caught
        // exception hands back null.
        SpriteData data = null;
        try {

            //读取文件头
            int hashLabel = is.readInt();
            // The NullPointerException is caught by the catch at the end, so a wrong header makes
            // load return null.
            if (hashLabel != 1397774387) {
                throw new NullPointerException("文件头不正确!");
            }
            //读取文件版本
            int version = is.readUnsignedByte();
            // Only versions 11 and 12 load; any other version is rejected the same way.
            if (version < 0x0b || version > 0x0c) {
                throw new NullPointerException("版本不正确!");
            }

            //读取图片id列表
            short[] tileIds = null;
            {
                // Each id list is an unsigned short count followed by that many shorts.
                int n = is.readUnsignedShort();
                tileIds = new short[n];
                is.readShorts(tileIds, 0, n);
                DebugLog.logIf(" ",false);
                DebugLog.logIf(" ",false);
                DebugLog.logIf("图片个数:"+n,false);
                for (int i = 0; i < tileIds.length; i++) {
                    DebugLog.printIf(tileIds[i]+",",false);
                }
                DebugLog.logIf(" ",false);
                DebugLog.logIf(" ",false);
            }

            //读取图片宽高信息列表
            //参考版本号0x0c
            short[] tileSizes = null;
            if (version == 0x0c) {
                // Two shorts, width then height, for each tile id, so the array length is twice
                // the tile count.
                int n = tileIds.length * 2;
                tileSizes = new short[n];
                is.readShorts(tileSizes, 0, n);
                DebugLog.logIf("第张图片宽高信息:",false);
                for (int i = 0; i < tileSizes.length; i+=2) {
                    DebugLog.printIf("[" + tileSizes[i]+","+tileSizes[i+1]+"],",false);
                }
                DebugLog.logIf(" ",false);
                DebugLog.logIf(" ",false);
            }

            //动作id列表
            short[] actionIds = null;
            {

                int n = is.readUnsignedShort();
                actionIds = new short[n];
                is.readShorts(actionIds, 0, n);
                DebugLog.logIf("动作的个数:"+n+"动作ID分别为:", false);
                for (int i=0;i<actionIds.length;i++){
                    DebugLog.printIf(actionIds[i]+",",false);
                }
                DebugLog.logIf(" ",false);
                DebugLog.logIf(" ",false);

            }

            //加载图片切割信息表
            CutImageData[] tileSets = null;
            {
                int n = is.readUnsignedShort();
                tileSets = new CutImageData[n];
                // The readers return true or throw, so in practice a bad tile set reaches the
                // catch below.
                if (!readTileSets(is, tileSets)) {
                    return data;
                }
                // Resolves each tile set's image id to its position in tileIds: with tileIds {5,
                // 9} and an image id of 9, index becomes 1. An id that is not listed aborts the
                // load with null.
                for (int i = 0; i < n; i++) {
                    tileSets[i].index = -1;
                    for (int j = 0; j < tileIds.length; j++) {
                        if (tileSets[i].imageId == tileIds[j]) {
                            tileSets[i].index = j;
                            break;
                        }
                    }
                    if (tileSets[i].index == -1) {
                        return data;
                    }
                }
                DebugLog.logIf("tileSetCount"+tileSets.length,false);
                for (int i=0;i<tileSets.length;i++){
                    DebugLog.logIf(""+tileSets[i],false);
                }
                DebugLog.logIf(" ",false);
                DebugLog.logIf(" ",false);
            }

            //加载动画帧信息表
            AnimationFrame[] frames = null;
            {
                int n = is.readUnsignedShort();
                frames = new AnimationFrame[n];
                if (!readFrames(is, frames)) {
                    return data;
                }
                DebugLog.logIf("frameCount:"+frames.length,false);
                for (int i=0;i<frames.length;i++){
                    DebugLog.printIf("第"+i+"帧_____",false);
                    DebugLog.logIf(""+frames[i],false);
                }

                DebugLog.logIf(" ",false);
                DebugLog.logIf(" ",false);
            }
            //加载动作信息表
            ActionFrameInfo[] actions = null;
            {

                int n = is.readUnsignedShort();
                actions = new ActionFrameInfo[n];
                if (!readActions(is, actions)) {
                    return data;
                }
                DebugLog.logIf("actionCount"+actions.length,false);
                for (int i=0;i<actions.length;i++){
                    DebugLog.printIf("第"+i+"动作___",false);
                    DebugLog.logIf(""+actions[i],false);
                }
                DebugLog.logIf(" ",false);
                DebugLog.logIf(" ",false);
            }

            //创建数据对象
            {
                // The object is built only after every section has parsed, so a failed load never
                // leaves a half-filled SpriteData.
                data = new SpriteData();
                data.tileIds = tileIds;
                data.tileSizes = tileSizes;
                data.actionIds = actionIds;
                data.tileSets = tileSets;
                data.frames = frames;
                data.actions = actions;
                // The bitmap slots stay empty until loadImage or swapImage fills them.
                data.images = new Bitmap[tileIds.length];
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


        return data;
    }

    private static final boolean readFrames(ResourceReader is, AnimationFrame[] frames) throws Exception {

        // Each frame is an int id, a rectangle, a counted list of patches, then a counted list of
        // rectangles.
        for (int i = 0; i < frames.length; i++) {
            AnimationFrame frame = new AnimationFrame();
            frame.frameId = is.readInt();
            // The rectangle is read only to move past its eight bytes, so the patch count that
            // follows is read from the right place.
            readRect(is);
            {
                int patchCount = is.readUnsignedShort();
                BlockSticker[] patches = new BlockSticker[patchCount];
                for (int j = 0; j < patchCount; j++) {
                    {
                        int type = is.readUnsignedByte();
                        // Only patch type 1 exists; any other type throws and aborts the whole
                        // load.
                        switch (type) {
                            case 1: {
                                BlockSticker patch = new BlockSticker();
                                // Patch fields in stream order: image index, frame index, one
                                // blend byte, then x and y offsets.
                                patch.imageIndex = is.readShort();
                                patch.frameIndex = is.readShort();
                                patch.blendMode = is.readByte();
                                patch.x = is.readShort();
                                patch.y = is.readShort();

                                patches[j] = patch;
                                break;
                            }
                            default:
                                throw new Exception("Invalid patch type");
                        }
                    }
                }
                frame.setPatches(patches);
            }
            {
                int charRectCount = is.readUnsignedShort();
                IntRect[] charRects = new IntRect[charRectCount];
                for (int j = 0; j < charRectCount; j++) {
                    charRects[j] = readRect(is);
                }
                frame.rects = charRects;
            }
            frames[i] = frame;
        }
        return true;
    }

    private static final boolean readTileSets(ResourceReader is, CutImageData[] tileSets) throws Exception {

        // Each tile set is a mode byte and an unsigned short image id, followed by data that
        // depends on the mode.
        for (int i = 0; i < tileSets.length; i++) {
            CutImageData tileSet = new CutImageData();

            int mode = is.readUnsignedByte();

            tileSet.imageId = is.readUnsignedShort();

            // Mode 1 carries four unsigned shorts, which are read here so the next tile set starts
            // at the right offset.
            if (mode == 1) {
                int cellWidth = is.readUnsignedShort();
                int cellHeight = is.readUnsignedShort();
                int cols = is.readUnsignedShort();
                int rows = is.readUnsignedShort();

            } else if (mode == 2) {
                // Mode 2 carries a counted list of rectangles.
                int n = is.readUnsignedShort();
                IntRect[] cuts = new IntRect[n];
                for (int j = 0; j < n; j++) {
                    cuts[j] = readRect(is);
                }
                tileSet.cuts = cuts;
            } else {
                // Any other mode aborts the load.
                throw new Exception("Invalid tileset mode");
            }
            tileSets[i] = tileSet;
        }

        return true;
    }

    private static final boolean readActions(ResourceReader is, ActionFrameInfo[] actions) throws Exception {

        for (int i = 0; i < actions.length; i++) {
            ActionFrameInfo action = new ActionFrameInfo();

            // The first byte is stored as delayed and also chooses how the rest of the action is
            // laid out.
            action.delayed = is.readByte();

            readRect(is);

            // Masked with 0xff so a byte of 128 or more compares as a positive mode.
            int mode = (action.delayed & 0xff);
            if (mode == 1) {
                // Mode 1 stores all n frame indices first and then n int values, two separate
                // blocks rather than pairs.
                int n = is.readUnsignedShort();
                short[] ids = new short[n];
                int[] times = new int[n];
                is.readShorts(ids, 0, n);
                is.readInts(times, 0, n);
                action.frameIndices = ids;
                action.frameOffsets = times;
            } else if (mode == 2) {
                // Mode 2 stores frame indices only, so frameOffsets stays unset.
                int n = is.readUnsignedShort();
                short[] ids = new short[n];
                is.readShorts(ids, 0, n);
                action.frameIndices = ids;
            } else {
                // Any other mode aborts the load.
                throw new Exception("Invalid action delay mode");
            }
            actions[i] = action;
        }
        return true;
    }

    /**
     * Four signed shorts in the order left, top, right, bottom.
     */
    private static final IntRect readRect(ResourceReader is) throws IOException {
        IntRect r = new IntRect();
        r.left = is.readShort();
        r.top = is.readShort();
        r.right = is.readShort();
        r.bottom = is.readShort();
        return r;
    }

    public int getActionCount() {
        // Counted from the action id list.
        return actionIds.length;
    }

    public final int indexOfTileId(int tid) {
        // Linear search that returns the tile's position, or -1 when the id is not listed.
        for (int i = 0; i < tileIds.length; i++) {
            if (tid == tileIds[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 更换图片
     *
     * @param img 新图片，如果为空则直接删除原来的图片
     */
    public final Bitmap swapImage(int idx, Bitmap img) {

        Bitmap org = null;
        // An index outside the tile list changes nothing and returns null.
        if (idx >= 0 && idx < tileIds.length) {

            if (tileSizes != null && img != null) {
                // Width and height sit at idx*2 and idx*2+1 and are masked to read as unsigned.
                // For idx 1, a 64x32 entry at positions 2 and 3 requires a 64x32 bitmap.
                int sw = tileSizes[idx * 2] & 0xffff;
                int sh = tileSizes[idx * 2 + 1] & 0xffff;
                // A size mismatch throws straight to the caller; a null img skips the check and
                // simply empties the slot.
                if (img.getWidth() != sw || img.getHeight() != sh) {
                    throw new NullPointerException("SpriteX warning: Image size not match "
                            + "图片索引:" + idx
                            + "图片ID:" + tileIds[idx]
                            + "图片表"
                            +"W:" + sw
                            +"H:" + sh
                            +"_____"
                            + "新图片"
                            +"W:" + img.getWidth()
                            + "H:" + img.getHeight());


                }
            }
            // The previous bitmap is handed back to the caller and is not recycled here.
            org = images[idx];
            images[idx] = img;
        }
        return org;
    }

    /**
     * 绘制动画
     *
     * @param x        绘制的起点x坐标
     * @param y        绘制的起点y坐标
     * @param action   动作ID
     * @param frameIdx 动作帧编号
     */
    void draw(Canvas canvas, Paint p, Animator caller, int x, int y, int action, int frameIdx) {
        // No bounds checks: action must be below the action count and frameIdx below that action's
        // frame count.
        short fid = actions[action].frameIndices[frameIdx];

        // Patches are drawn in array order, so later patches paint over earlier ones; null entries
        // are skipped.
        BlockSticker[] patches = frames[fid].getPatches();
        for (int i = 0; i < patches.length; i++) {
            if (patches[i] != null) {
                patches[i].draw(canvas, p, this, caller, images, x, y);
            }
        }
    }

    /**
     * 根据图片资源ID替换某图片
     */
    public final boolean loadImage(String path, int imageId) {
        // An id that is not listed, or a bitmap that fails to load, returns false and leaves the
        // slot unchanged.
        int idx = indexOfTileId(imageId);
        if (idx == -1) {
            return false;
        }
        Bitmap img = GraphicsUtil.loadBitmap(path);
        if (img == null) {
            return false;
        }

        // Can still throw if the loaded bitmap's size differs from the size table.
        swapImage(idx, img);
        return true;
    }

    /**
     * 获得指定帧的引用
     */
    final AnimationFrame getFrame(int frameIdx) {
        // Unlike draw, this access is checked and throws with the offending index.
        if (frameIdx < 0 || frameIdx >= frames.length) {
            throw new IndexOutOfBoundsException("index:" + frameIdx + "越界！");
        }
        return frames[frameIdx];
    }

    /**
     * 释放内存
     */
    public void release() {
        tileIds = null;
        actionIds = null;
        tileSizes = null;

        // 清除原有的目录数据
        if (tileSets != null) {
            for (int i2 = 0; i2 < tileSets.length; i2++) {
                if (tileSets[i2] != null) {
                    tileSets[i2].clear();
                    tileSets[i2] = null;
                }
            }
            tileSets = null;
        }

        if (frames != null) {
            for (int i2 = 0; i2 < frames.length; i2++) {
                if (frames[i2] != null) {
                    frames[i2].release();
                    frames[i2] = null;
                }
            }
            frames = null;
        }

        if (actions != null) {
            for (int i2 = 0; i2 < actions.length; i2++) {
                if (actions[i2] != null) {
                    actions[i2].clear();
                    actions[i2] = null;
                }
            }
            actions = null;
        }

        // 清除原有的图片表数据
        if (images != null) {
            for (int i2 = 0; i2 < images.length; i2++) {
                if (images[i2] != null) {
                    // Every attached bitmap is recycled, including ones passed in through
                    // swapImage, so callers must not draw them afterwards.
                    images[i2].recycle();
                    images[i2] = null;
                }
            }
            images = null;
        }

    }

}
