/*
 * Panel that, after a drag, aligns its scroll offset to a grid whose pitch is gridSize plus
 * gridGap. The constructor installs an IndexUpdater, which refreshTarget runs and release drops.
 * computeSnapOffset works out the correction, and update moves by snapSpeed per frame while
 * snapping is set.
 */
package unnamed;

/**
 * 带有滑动翻页功能的容器类
 * 
 */
public class SnappingContainer extends Panel {

    /** 网格单个大小 */
    private int gridSize = 0;

    /** 网格间距 */
    private int gridGap = 0;

    /** 回弹速度 */
    int snapSpeed = 2;

    /** 偏移量 */ 
    int snapTarget;
    /**
     * Remaining distance to move; its sign picks the direction used in update.
     */
    int snapDelta = 0;

    /** 是否正在回弹 */
    boolean snapping = false;

    public SnappingContainer(int x, int y, int width, int height) {
        super(x, y, width, height);
        setUpdatable(new IndexUpdater(this));
    }

    /**
     * 计算复位偏移
     * 
     * @return 复位偏移量
     */
    public int computeSnapOffset() {
        int offset = 0;
        snapping = false;
        // 不可拖动或高度不足,或拖动至上下边缘(不回弹):不回弹
        if (!isCanMove() || height >= getMaxScroll() || scrollOffset <= 0 || scrollOffset + height >= getMaxScroll()) {
            return offset;
        }

        int dis = gridSize + gridGap;
        // A zero pitch would make the modulo below throw ArithmeticException.
        if (dis == 0) {
            DebugLog.log("异常。请设置当前布局中添加的组件高度、组件之间Y方向间隙。");
            return offset;
        }
        // 与0对齐
        int abs = scrollOffset % dis;
        if (abs != 0) {
            // 未超过半个格子：向上复位，否则向下复位
            snapping = true;
            // Example: gridSize 80 and gap 20 give a pitch of 100. Offset 230 leaves remainder 30,
            // which is under 40, so it returns -30 and snaps back to 200. Offset 260 leaves 60, so
            // it returns +40 and snaps to 300.
            offset = abs < (gridSize / 2) ? -abs : dis - abs;
        }

        return offset;
    }

    /**
     * 设置滑动格子的大小（默认以高度为单位）
     * 
     * @param gridSize
     */
    public void setGridSize(int gridSize) {
        this.gridSize = gridSize;
    }

    /**
     * The height of one grid row (as set by setGridSize).
     */
    public int getItemHeight() {
        return gridSize;
    }

    /**
     * 设置格子的间隔（默认y）
     * 
     * @param gridSpace
     */
    public void setGridGap(int gridSpace) {
        this.gridGap = gridSpace;
    }

    /**
     * 刷新
     */
    @Override
    public void update() {
        super.update();
        // 正在回弹
        if (snapping) {
            // Stepping stops once |snapDelta| equals snapTarget, and stopping resets all three
            // fields. With snapTarget 0, snapDelta -6 and speed 2, it moves by -2 three times and
            // stops on the fourth frame.
            if (Math.abs(snapDelta) == snapTarget) {
                snapping = false;
                snapTarget = 0;
                snapDelta = 0;
            } else {
                if (snapDelta < 0) {
                    snapDelta += snapSpeed;
                    moveBy(-snapSpeed);
                } else {
                    snapDelta -= snapSpeed;
                    moveBy(snapSpeed);
                }
            }
        }
    }

    /**
     * 刷新目标容器，如果有
     */
    public void refreshTarget() {
        if (updatable != null) {
            updatable.update();
        }
    }

    /**
     * 清除
     */
    @Override
    public void release() {
        // With updatable cleared, later refreshTarget calls do nothing.
        super.release();
        // 引用置空
        updatable = null;
    }
}
