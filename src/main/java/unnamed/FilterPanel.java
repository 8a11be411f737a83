package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * A filter dialog with one option column per filter type. The chosen check states are kept in
 * static arrays, so the next FilterPanel starts from them until clearCache runs.
 */
public class FilterPanel extends TipPanel {

    /**
     * One cached check-state array per filter type. Each is passed to the matching list
     * constructor when its column is built.
     */
    public static int[] levelOptions;
    public static int[] qualityOptions;
    public static int[] rangeOptions;
    public static int[] equipOptions;
    public static int[] gemOptions;
    public static int[] periodOptions;
    public static int[] propertyOptions;
    public static int[] partOptions;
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
        // Centred on the design screen. The width here is provisional; setFilterType resets it
        // from the column count.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 250, 450);
        setAnchor(3);

        icon = ResourceLoader.getUiBitmap(59);

        setModuleId((byte) 41);

        setFrameImages(new Bitmap[]{icon, null, ResourceLoader.getUiBitmap(95), ResourceLoader.getUiBitmap(157), ResourceLoader.getUiBitmap(171)});

        closeButton = new TextLabel(getWidth() - 2, (icon.getHeight() >> 1));
        closeButton.setImages(ResourceLoader.getUiBitmap(57), ResourceLoader.getUiBitmap(58));
        closeButton.setAnchor(10);
        closeButton.setPadding(1);
        addButton(closeButton);

        confirmButton = new TextLabel(getWidth() - 10, getHeight() - 10);
        confirmButton.setImages(ResourceLoader.getUiBitmap(110), ResourceLoader.getUiBitmap(111));
        confirmButton.setText("确 定");
        confirmButton.setFont(UiStyles.FONT_SIZE_20);
        confirmButton.setAnchor(40);
        confirmButton.setTextColor(-1);
        addButton(confirmButton);
    }

    /**
     * Maps a panel filter type to the code sent in encodeFilter. Types 0, 4 and 5 share code 0,
     * types 3, 6 and 7 become 5, 3 and 4, and an unknown type gives -1. The codes must stay in
     * step with whatever decodes the packet.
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

    private void createPartList(int x, int y) {
        partList = new SportsEquipmentFilter(partOptions);
        partList.setPosition(x, y);
        partList.setAnchor(20);
        partList.setFramed(false);
        addPanel((Panel) partList);
    }

    /**
     * Uses the same type numbers as filterTypes. Only types actually built by setFilterType may be
     * passed, because any other list field is still null here.
     */
    private int[] getOptions(int type) {//获取选项选择状态数组
        int[] options = null;
        switch (type) {
            case 0:
                options = partList.getSelected();
                break;
            case 1:
                options = levelList.getSelected();
                break;
            case 2:
                options = qualityList.getSelected();
                break;
            case 3:
                options = rangeList.getSelected();
                break;
            case 4:
                options = equipList.getSelected();
                break;
            case 5:
                options = gemList.getSelected();
                break;
            case 6:
                options = propertyList.getSelected();
                break;
            case 7:
                options = periodList.getSelected();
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
        levelList.setAnchor(20);
        levelList.setFramed(false);
        addPanel((Panel) levelList);
    }

    private void createQualityList(int x, int y) {
        qualityList = new QualitySelector(qualityOptions);
        qualityList.setPosition(x, y);
        qualityList.setAnchor(20);
        qualityList.setFramed(false);
        addPanel((Panel) qualityList);
    }

    private void createRangeList(int x, int y) {
        rangeList = new EquipRangeOption(rangeOptions);
        rangeList.setPosition(x, y);
        rangeList.setAnchor(20);
        rangeList.setFramed(false);
        addPanel((Panel) rangeList);
    }

    /**
     * Replaces the static cache for one type with that column's current check states.
     */
    private void cacheOptions(int type) {//每次操作缓存数组
        switch (type) {
            case 0:
                partOptions = partList.getCheckStates();
                break;
            case 1:
                levelOptions = levelList.getCheckStates();
                break;
            case 2:
                qualityOptions = qualityList.getCheckStates();
                break;
            case 3:
                rangeOptions = rangeList.getCheckStates();
                break;
            case 4:
                equipOptions = equipList.getCheckStates();
                break;
            case 5:
                gemOptions = gemList.getCheckStates();
                break;
            case 6:
                propertyOptions = propertyList.getCheckStates();
                break;
            case 7:
                periodOptions = periodList.getCheckStates();
                break;
            default:
                break;
        }
    }

    private void createEquipList(int x, int y) {
        equipList = new IndexedChoiceGroup(equipOptions);
        equipList.setPosition(x, y);
        equipList.setAnchor(20);
        equipList.setFramed(false);
        addPanel((Panel) equipList);
    }

    /**
     * Resets every cached selection, so columns built afterwards receive null initial states.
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
        gemList.setAnchor(20);
        gemList.setFramed(false);
        addPanel((Panel) gemList);
    }

    private void createPeriodList(int x, int y) {
        periodList = new PeriodOption(periodOptions);
        periodList.setPosition(x, y);
        periodList.setAnchor(20);
        periodList.setFramed(false);
        addPanel((Panel) periodList);
    }

    private void createPropertyList(int x, int y) {
        propertyList = new PropertyOption(propertyOptions);
        propertyList.setPosition(x, y);
        propertyList.setAnchor(20);
        propertyList.setFramed(false);
        addPanel((Panel) propertyList);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        drawChildren(canvas);

        int i = this.getX();
        int y = this.getY();
        int w = this.getWidth();
        int h = this.getHeight();

        String s = "通过勾选对应选项,来选定显示内容";
        GraphicsUtil.drawString(canvas, UiStyles.FONT_SIZE_14, s, 0xffffffff, (w >> 1) + i, y + h - 10, 33);
    }

    /**
     * Must be called once, before display, with a non-empty array. It builds the columns left to
     * right at the height just below the icon. Note that filterTypes is stored before the check,
     * so a rejected array stays assigned.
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
        int yy = icon.getHeight() + 15;
        boolean hasDiv;
        // Width assumes 178 px per column. One column gives 356 wide starting at x 89. Two columns
        // give 2*178+100 = 456 wide starting at 40 with 20 px gaps. Three or more give 40 + n*178,
        // so three columns are 574 wide starting at 20.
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
        // Each column starts at the previous one's right edge. If a type appears twice, a second
        // list is added and the field keeps only the later one.
        for (int i = 0; i < count; ++i) {
            switch (filterType[i]) {
                case 0:
                    createPartList(xx, yy);
                    xx = partList.getRight();
                    break;
                case 1:
                    createLevelList(xx, yy);
                    xx = levelList.getRight();
                    break;
                case 2:
                    createQualityList(xx, yy);
                    xx = qualityList.getRight();
                    break;
                case 3:
                    createRangeList(xx, yy);
                    xx = rangeList.getRight();
                    break;
                case 4:
                    createEquipList(xx, yy);
                    xx = equipList.getRight();
                    break;
                case 5:
                    createGemList(xx, yy);
                    xx = gemList.getRight();
                    break;
                case 6:
                    createPropertyList(xx, yy);
                    xx = propertyList.getRight();
                    break;
                case 7:
                    createPeriodList(xx, yy);
                    xx = periodList.getRight();
                    break;
                default:
                    break;
            }
            if (hasDiv) {
                xx += ww;
            }
        }

        // The constructor placed both buttons for the old width, so they are moved to match the
        // new size.
        closeButton.setPosition(getWidth() - 2, (icon.getHeight() >> 1));
        confirmButton.setPosition(getWidth() - 10, getHeight() - 10);
    }

    /**
     * Only the part column takes these flags; the other columns keep their constructor states.
     */
    public void setSelected(int[] selectedFlags) {//根据内存参数，给出筛选选项选中状态
        if (partList != null) {
            partList.setSelected(selectedFlags);
        }
    }

    /**
     * Stops at the first built column with nothing selected, shows its tip and returns false.
     * Unknown types always pass.
     */
    public boolean validate() {
        byte type;
        boolean result = false;
        for (int i = 0; i < filterTypes.length; ++i) {
            type = filterTypes[i];
            switch (type) {
                case 0:
                    if (partList.getSelected() == null) {
                        GraphicsUtil.showTip("请选择部位");
                        return result;
                    }
                    break;
                case 1:
                    if (levelList.getSelected() == null) {
                        GraphicsUtil.showTip("请选择等级");
                        return result;
                    }
                    break;
                case 2:
                    if (qualityList.getSelected() == null) {
                        GraphicsUtil.showTip("请选择品质");
                        return result;
                    }
                    break;
                case 3:
                    if (rangeList.getSelected() == null) {
                        GraphicsUtil.showTip("请选择范围");
                        return result;
                    }
                    break;
                case 4:
                    if (equipList.getSelected() == null) {
                        GraphicsUtil.showTip("请选择时装类型");
                        return result;
                    }
                    break;
                case 5:
                    if (gemList.getSelected() == null) {
                        GraphicsUtil.showTip("请选择宝石类型");
                        return result;
                    }
                    break;
                case 6:
                    if (propertyList.getSelected() == null) {
                        GraphicsUtil.showTip("请选择属性类型");
                        return result;
                    }
                    break;
                case 7:
                    if (periodList.getSelected() == null) {
                        GraphicsUtil.showTip("请选择期限类型");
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
    public void handleInput() {
        super.handleInput();
        if (closeButton != null) {
            if (closeButton.isClicked()) {
                dismiss();
                return;
            }
        }

        if (confirmButton != null) {
            // Because of the && short-circuit, validate runs only on a click, so missing-selection
            // tips appear only when confirming.
            if (confirmButton.isClicked() && validate()) {
                if (listener != null) listener.onResult(this, 0);
                dismiss();
            }
        }
    }

    public void loadCache() {
        // Clearing first means types not on this panel lose any cached state from an earlier
        // panel.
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
    public void onRecycle() {
        super.onRecycle();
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
     * Layout: one byte with the column count, then for each column its wire code byte, an
     * option-count byte (0 when none) and that many ints. For example, types {1, 3} with level
     * options {2} and no range options give 02 | 01 01 00000002 | 05 00. Returns null if encoding
     * fails.
     */
    public byte[] encodeFilter() {//筛选面板进行编码
        byte[] result = null;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            // The count is cast to a byte. More than 127 types would go negative and the loop
            // would write no columns.
            byte size = (byte) filterTypes.length;
            dos.writeByte(size);
            for (int i = 0; i < size; ++i) {
                dos.writeByte(toFilterCode(filterTypes[i]));
                int[] options = getOptions(filterTypes[i]);
                if (options != null && options.length > 0) {
                    // writeByte keeps only the low 8 bits, so more than 255 options would record
                    // the wrong count.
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
