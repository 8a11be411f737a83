/*
 * Filter dialog that lays out one option list per requested filter type side by side, checks that
 * each list has a selection, and packs the choices into a byte message. setFilterType must run
 * first: it sizes the panel, creates only the lists named in the type array, and moves the two
 * buttons. On each update the close button dismisses at once, while the confirm button reports
 * result 0 to the listener only when validate passes. Selections carry over between panels through
 * the static option arrays, which loadCache refills and which each new list is built from.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class FilterPanel extends TipPanel {

    /**
     * Last cached selection for each filter type, shared by all instances; the create methods hand
     * these to each new list, and clearCache resets all eight to null.
     */
    public static int[] levelOptions;
    public static int[] qualityOptions;
    public static int[] rangeOptions;
    public static int[] equipOptions;
    public static int[] gemOptions;
    public static int[] periodOptions;
    public static int[] propertyOptions;
    public static int[] partOptions;
    /**
     * Filter types from setFilterType in left-to-right order; validate, loadCache and encodeFilter
     * all walk this array, so it must be set before they run.
     */
    private byte[] filterTypes;
    private SportsEquipmentFilter partList;
    private LevelOptions levelList;
    private QualitySelector qualityList;
    private EquipRangeOption rangeList;
    private IndexedChoiceGroup equipList;
    private QualityOption gemList;
    private PeriodOption periodList;
    private PropertyOption propertyList;
    private Bitmap icon;
    private TextLabel closeButton;
    private TextLabel confirmButton;

    public FilterPanel() {
        // Centred on the design screen with a provisional 250 by 450 size; setFilterType later
        // replaces the width.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 250, 450);
        setAnchorFlags(3);

        icon = ResourceCache.getUiBitmap(59);

        setCacheType((byte) 41);

        setFrames(new Bitmap[]{icon, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171)});

        // Close button sits at the top-right corner, half the title icon's height down;
        // setFilterType moves it again once the width is known.
        closeButton = new TextLabel(getWidth() - 2, (icon.getHeight() >> 1));
        closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
        closeButton.setAnchorFlags(10);
        closeButton.setAnchorFlags(1);
        addChild(closeButton);

        // Confirm button sits 10 pixels in from the bottom-right corner.
        confirmButton = new TextLabel(getWidth() - 10, getHeight() - 10);
        confirmButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
        confirmButton.setText("确 定");
        confirmButton.setFont(UiStyles.FONT_SIZE_20);
        confirmButton.setAnchorFlags(40);
        confirmButton.setTextColor(-1);
        addChild(confirmButton);
    }

    /**
     * Maps a panel filter type to the code written in the encoded message: 0, 4 and 5 all become
     * 0, 1 and 2 stay the same, 3 becomes 5, 6 becomes 3, 7 becomes 4, and any other value becomes
     * -1. For example, the range filter (type 3) is sent as code 5.
     */
    private byte toFilterCode(int filterType) {
        byte code = -1;
        switch (filterType) {
            case 0:
            case 4:
            case 5:
                code = 0;
                break;
            case 1:
                code = 1;
                break;
            case 2:
                code = 2;
                break;
            case 3:
                code = 5;
                break;
            case 6:
                code = 3;
                break;
            case 7:
                code = 4;
                break;
            default:
                code = -1;
                break;
        }
        return code;
    }

    /**
     * Builds the part list from the cached part options at (x, y) and adds it as a hidden child;
     * the other create methods follow the same pattern with their own list and cached array.
     */
    private void createPartList(int x, int y) {
        partList = new SportsEquipmentFilter(partOptions);
        partList.setPosition(x, y);
        partList.setAnchorFlags(20);
        partList.setVisible(false);
        addChild((Panel) partList);
    }

    /**
     * Returns the current selection of the list for the given type, or null for an unknown type;
     * callers pass only types from filterTypes, since lists for other types are never created and
     * stay null.
     */
    private int[] getOptions(int type) {//获取选项选择状态数组
        int[] options = null;
        switch (type) {
            case 0:
                options = partList.getSelectedIndices();
                break;
            case 1:
                options = levelList.getSelectedIndices();
                break;
            case 2:
                options = qualityList.getSelectedIndices();
                break;
            case 3:
                options = rangeList.getSelectedIndices();
                break;
            case 4:
                options = equipList.getSelectedIndices();
                break;
            case 5:
                options = gemList.getSelectedIndices();
                break;
            case 6:
                options = propertyList.getSelectedIndices();
                break;
            case 7:
                options = periodList.getSelectedIndices();
                break;
            default:
                options = null;
                break;
        }
        return options;
    }

    private void createLevelList(int x, int y) {
        levelList = new LevelOptions(levelOptions);
        levelList.setPosition(x, y);
        levelList.setAnchorFlags(20);
        levelList.setVisible(false);
        addChild((Panel) levelList);
    }

    private void createQualityList(int x, int y) {
        qualityList = new QualitySelector(qualityOptions);
        qualityList.setPosition(x, y);
        qualityList.setAnchorFlags(20);
        qualityList.setVisible(false);
        addChild((Panel) qualityList);
    }

    private void createRangeList(int x, int y) {
        rangeList = new EquipRangeOption(rangeOptions);
        rangeList.setPosition(x, y);
        rangeList.setAnchorFlags(20);
        rangeList.setVisible(false);
        addChild((Panel) rangeList);
    }

    /**
     * Stores the given list's current selection into the matching static array, so a panel built
     * later with the same type starts from it; unknown types are ignored.
     */
    private void cacheOptions(int type) {//每次操作缓存数组
        switch (type) {
            case 0:
                partOptions = partList.getSelectedIndicesCopy();
                break;
            case 1:
                levelOptions = levelList.getSelectedIndicesCopy();
                break;
            case 2:
                qualityOptions = qualityList.getSelectedIndicesCopy();
                break;
            case 3:
                rangeOptions = rangeList.getSelectedIndicesCopy();
                break;
            case 4:
                equipOptions = equipList.getSelectedIndicesCopy();
                break;
            case 5:
                gemOptions = gemList.getSelectedIndicesCopy();
                break;
            case 6:
                propertyOptions = propertyList.getSelectedIndicesCopy();
                break;
            case 7:
                periodOptions = periodList.getSelectedIndicesCopy();
                break;
            default:
                break;
        }
    }

    private void createEquipList(int x, int y) {
        equipList = new IndexedChoiceGroup(equipOptions);
        equipList.setPosition(x, y);
        equipList.setAnchorFlags(20);
        equipList.setVisible(false);
        addChild((Panel) equipList);
    }

    /**
     * Drops all cached selections, so lists created afterwards receive null option arrays.
     */
    public static void clearCache() {
        levelOptions = null;
        qualityOptions = null;
        rangeOptions = null;
        equipOptions = null;
        gemOptions = null;
        periodOptions = null;
        propertyOptions = null;
        partOptions = null;
    }

    private void createGemList(int x, int y) {
        gemList = new QualityOption(gemOptions);
        gemList.setPosition(x, y);
        gemList.setAnchorFlags(20);
        gemList.setVisible(false);
        addChild((Panel) gemList);
    }

    private void createPeriodList(int x, int y) {
        periodList = new PeriodOption(periodOptions);
        periodList.setPosition(x, y);
        periodList.setAnchorFlags(20);
        periodList.setVisible(false);
        addChild((Panel) periodList);
    }

    private void createPropertyList(int x, int y) {
        propertyList = new PropertyOption(propertyOptions);
        propertyList.setPosition(x, y);
        propertyList.setAnchorFlags(20);
        propertyList.setVisible(false);
        addChild((Panel) propertyList);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // Clip first so the hint text cannot draw outside the panel.
        clipToBounds(canvas);

        int i = this.getScreenX();
        int y = this.getScreenY();
        int w = this.getWidth();
        int h = this.getHeight();

        String s = "通过勾选对应选项,来选定显示内容";
        // The hint is centred horizontally and placed 10 pixels above the bottom edge, the same
        // inset as the confirm button.
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_14, s, 0xffffffff, (w >> 1) + i, y + h - 10, 33);
    }

    /**
     * Lays out one list per type from left to right and sizes the panel to fit; a null or empty
     * array throws NullPointerException. One type gives width 356 with the list starting at x 89;
     * two give 2*178+100 = 456, starting at 40 with a 20-pixel gap after each list; three or more
     * give 40 + count*178, e.g. 574 for three, starting at 20 with no gap.
     */
    public void setFilterType(byte[] filterType) {
        this.filterTypes = filterType;

        if (filterType == null || filterType.length <= 0) {
            throw new NullPointerException("异常。setFilterType() -- >> filterType = null");
        }

        int count = filterType.length;
        int width = 40;
        int ww = 0;
        int xx = 20;
        // Lists start 15 pixels below the title icon.
        int yy = icon.getHeight() + 15;
        boolean hasDiv;
        if (count < 2) {
            width = 356;
            xx = 89;
            hasDiv = false;
        } else if (count == 2) {
            width = count * 178 + 100;
            xx = 40;
            hasDiv = true;
            ww = 20;
        } else {
            width += count * 178;
            xx = 20;
            hasDiv = false;
        }
        setWidth(width);
        setTitle("筛 选");
        for (int i = 0; i < count; ++i) {
            switch (filterType[i]) {
                case 0:
                    createPartList(xx, yy);
                    // Each next list starts at the right edge of the one before it.
                    xx = partList.getRightEdge();
                    break;
                case 1:
                    createLevelList(xx, yy);
                    xx = levelList.getRightEdge();
                    break;
                case 2:
                    createQualityList(xx, yy);
                    xx = qualityList.getRightEdge();
                    break;
                case 3:
                    createRangeList(xx, yy);
                    xx = rangeList.getRightEdge();
                    break;
                case 4:
                    createEquipList(xx, yy);
                    xx = equipList.getRightEdge();
                    break;
                case 5:
                    createGemList(xx, yy);
                    xx = gemList.getRightEdge();
                    break;
                case 6:
                    createPropertyList(xx, yy);
                    xx = propertyList.getRightEdge();
                    break;
                case 7:
                    createPeriodList(xx, yy);
                    xx = periodList.getRightEdge();
                    break;
                default:
                    break;
            }
            // Only the two-list layout adds the extra gap.
            if (hasDiv) {
                xx += ww;
            }
        }

        // Buttons are placed again because setWidth moved the panel's right edge.
        closeButton.setPosition(getWidth() - 2, (icon.getHeight() >> 1));
        confirmButton.setPosition(getWidth() - 10, getHeight() - 10);
    }

    /**
     * Applies the given selection to the part list only; the other lists are untouched, and
     * nothing happens before the part list exists.
     */
    public void setSelected(int[] selectedFlags) {//根据内存参数，给出筛选选项选中状态
        if (partList != null) {
            partList.setSelectedIndices(selectedFlags);
        }
    }

    /**
     * Checks the filters in order and stops at the first whose list has a null selection, showing
     * a toast that asks for that choice and returning false; an empty but non-null selection
     * passes, as do unknown types.
     */
    public boolean validate() {
        byte type;
        boolean result = false;
        for (int i = 0; i < filterTypes.length; ++i) {
            type = filterTypes[i];
            switch (type) {
                case 0:
                    if (partList.getSelectedIndices() == null) {
                        GraphicsUtil.showToast("请选择部位");
                        return result;
                    }
                    break;
                case 1:
                    if (levelList.getSelectedIndices() == null) {
                        GraphicsUtil.showToast("请选择等级");
                        return result;
                    }
                    break;
                case 2:
                    if (qualityList.getSelectedIndices() == null) {
                        GraphicsUtil.showToast("请选择品质");
                        return result;
                    }
                    break;
                case 3:
                    if (rangeList.getSelectedIndices() == null) {
                        GraphicsUtil.showToast("请选择范围");
                        return result;
                    }
                    break;
                case 4:
                    if (equipList.getSelectedIndices() == null) {
                        GraphicsUtil.showToast("请选择时装类型");
                        return result;
                    }
                    break;
                case 5:
                    if (gemList.getSelectedIndices() == null) {
                        GraphicsUtil.showToast("请选择宝石类型");
                        return result;
                    }
                    break;
                case 6:
                    if (propertyList.getSelectedIndices() == null) {
                        GraphicsUtil.showToast("请选择属性类型");
                        return result;
                    }
                    break;
                case 7:
                    if (periodList.getSelectedIndices() == null) {
                        GraphicsUtil.showToast("请选择期限类型");
                        return result;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void update() {
        // Close is checked first and returns, so a click on both in one frame only dismisses.
        super.update();
        if (closeButton != null) {
            if (closeButton.isClicked()) {
                dismiss();
                return;
            }
        }

        if (confirmButton != null) {
            // validate runs only after a confirm click, so its toast appears only then; on failure
            // the panel stays open.
            if (confirmButton.isClicked() && validate()) {
                // The listener hears result 0 before the panel is dismissed.
                if (listener != null) listener.onResult(this, 0);
                dismiss();
            }
        }
    }

    /**
     * Clears every cached array, then refills only those for this panel's filter types, so cached
     * selections for types absent from this panel are lost.
     */
    public void loadCache() {
        clearCache();//清空缓存
        if (filterTypes != null) {
            int size = filterTypes.length;
            if (size > 0) {
                for (int i = 0; i < size; ++i) {
                    cacheOptions(filterTypes[i]);//选择结束，设置缓存数组
                }
                DebugLog.log("缓存筛选器成功。filterSize = " + size);
            }
        }
    }

    @Override
    public void release() {
        // Drops references to the buttons, icon and lists; the static option cache is left as is,
        // so selections outlive the panel.
        super.release();
        closeButton = null;
        confirmButton = null;
        icon = null;
        filterTypes = null;
        partList = null;
        levelList = null;
        qualityList = null;
        rangeList = null;
        equipList = null;
        gemList = null;
        propertyList = null;
        periodList = null;
    }

    /**
     * Encodes as one byte with the filter count, then for each filter its code from toFilterCode,
     * one byte with the option count (0 when the selection is null or empty) and each option as a
     * 4-byte int. For example, types {1, 3} with level selection {2, 5} and no range selection
     * give 2, 1, 2, int 2, int 5, 5, 0. Returns null if writing fails.
     */
    public byte[] encodeFilter() {//筛选面板进行编码
        byte[] result = null;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            // The filter count is stored in a single byte, as is each option count below.
            byte size = (byte) filterTypes.length;
            dos.writeByte(size);
            for (int i = 0; i < size; ++i) {
                dos.writeByte(toFilterCode(filterTypes[i]));
                int[] options = getOptions(filterTypes[i]);
                if (options != null && options.length > 0) {
                    dos.writeByte(options.length);
                    for (int j = 0; j < options.length; ++j) {//组包流程
                        dos.writeInt(options[j]);
                    }
                } else {
                    dos.writeByte(0);
                }
            }

            result = baos.toByteArray();
        } catch (Exception ex) {
            DebugLog.log("异常。发送筛选条件异常。");
            result = null;
        }
        return result;
    }
}
