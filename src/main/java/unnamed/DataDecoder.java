/*
 * Decodes one binary record from a DataInputStream into a holder object, with one constructor per
 * record shape: a paged item list with gem slots and layout values, a reward group with optional
 * child items, or a gear item with effect values. Each constructor stores its holder and reads
 * right away, so the read order must match the order the sender writes fields. If decoding throws,
 * the decoder's holder field is set to null and the failure is logged. Values already set on the
 * holder object stay set.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.ArrayList;

public class DataDecoder {
    private PagedItemList target;

    private RewardGroup propertyHolder;

    private Gear effectHolder;

    public DataDecoder(PagedItemList target, DataInputStream stream) {
        this.target = target;
        readBase(stream);
    }

    public DataDecoder(RewardGroup propertyHolder, DataInputStream stream) {
        this.propertyHolder = propertyHolder;
        readProperties(stream);
    }

    public DataDecoder(Gear effectHolder, DataInputStream stream) {
        this.effectHolder = effectHolder;
        readEffects(stream);
    }

    /**
     * Reads id, name, quality byte, icon short and slot-count byte, then one record per gem slot,
     * then eight layout ints.
     */
    private void readBase(DataInputStream source) {
        try {
            int id = source.readInt();
            target.setId(id);
            String name = GraphicsUtil.readString(source);
            target.setName(name);
            byte type = source.readByte();
            target.setQuality(type);
            short sortOrder = source.readShort();
            target.setIconId(sortOrder);
            byte slotCount = source.readByte();
            ArrayList items;
            // The count is a signed byte, so zero, or a value above 127 (which reads as negative),
            // leaves the item list null instead of empty.
            if (slotCount > 0) {
                items = new ArrayList();

                for (int k = 0; k < slotCount; ++k) {
                    GemSlot slot = new GemSlot();
                    slot.setType(source.readByte());
                    slot.setLevel(source.readInt());
                    slot.setQuality(source.readByte());
                    slot.setIndex(source.readInt());
                    slot.setValue(source.readInt());
                    byte lockFlag = source.readByte();
                    // A lock byte of 0 becomes lock state 2, and any other value becomes 1.
                    slot.setLockState(lockFlag == 0 ? (byte) 2 : (byte) 1);
                    items.add(slot);
                }
            } else {
                items = null;
            }

            // The eight ints arrive as offset x, offset y, row limit, column limit, start index,
            // item width, item height and padding. The setters below apply them in a different
            // order, which does not move the stream.
            int offsetX = source.readInt();
            int offsetY = source.readInt();
            int rowLimit = source.readInt();
            int columnLimit = source.readInt();
            int startIndex = source.readInt();
            int itemWidth = source.readInt();
            int itemHeight = source.readInt();
            int padding = source.readInt();
            // The start index is used both as the start and as the first scroll position, and the
            // single padding value is used for both axes.
            target.setRowLimit(rowLimit);
            target.setStartIndex(startIndex);
            target.setColumnLimit(columnLimit);
            target.setScrollIndex(startIndex);
            target.setItemWidth(itemWidth);
            target.setItemHeight(itemHeight);
            target.setPaddingX(padding);
            target.setPaddingY(padding);
            target.setOffset(offsetX, offsetY);
            target.setItems(items);
        } catch (Exception e) {
            target = null;
            DebugLog.log("");
        }

    }

    /**
     * Reads id, name, quality, icon, count, one tag string and a type byte. Three flag bytes
     * follow for visible, locked and has-children, each true when nonzero.
     */
    private void readProperties(DataInputStream source) {
        try {
            int id = source.readInt();
            propertyHolder.setId(id);
            String name = GraphicsUtil.readString(source);
            propertyHolder.setName(name);
            byte flag = source.readByte();
            propertyHolder.setQuality(flag);
            short shortValue = source.readShort();
            propertyHolder.setIconId(shortValue);
            short count = source.readShort();
            propertyHolder.setCount(count);
            String tag = GraphicsUtil.readString(source);
            propertyHolder.setTags(new String[] {tag});
            byte type = source.readByte();
            propertyHolder.setType(type);
            flag = source.readByte();
            boolean enabled = flag != 0;
            propertyHolder.setVisible(enabled);
            flag = source.readByte();
            enabled = flag != 0;
            propertyHolder.setLocked(enabled);
            flag = source.readByte();
            boolean hasChildren = flag != 0;
            // Child records are read only when the flag is set. A missing flag, or a child count
            // of zero or less, stores null children.
            if (hasChildren) {
                byte childCount = source.readByte();
                DebugLog.log(propertyHolder.getName() + ",\u793c\u5305\uff01\u7269\u54c1\u4e2a\u6570\uff1a" + (int) childCount);
                if (childCount > 0) {
                    Item2[] children = new Item2[childCount];

                    for (int k = 0; k < childCount; ++k) {
                        children[k] = new Item2();
                        // Each child record holds a kind byte, id, name, quality byte, icon short
                        // and count short. The kind byte only decides how the quality byte is
                        // stored and is not kept.
                        byte kind = source.readByte();
                        children[k]
                                .setId(source.readInt());
                        children[k]
                                .setName(GraphicsUtil.readString(source));
                        byte childValue = source.readByte();
                        shortValue = source.readShort();
                        children[k].setIconId(shortValue);
                        shortValue = source.readShort();
                        children[k].setCount(shortValue);
                        DebugLog.log("" + propertyHolder.getName()
                                + "" + (int) kind + "" + (int) childValue);
                        // Kind 3 converts the quality byte through Gear.mapSlotCode, and every
                        // other kind stores the byte as read.
                        switch (kind) {
                            case 3:
                                children[k].setQuality(Gear.mapSlotCode(childValue));
                                DebugLog.log("" + propertyHolder.getName()
                                        + "_\u4e2d\u9644\u5e26\u65f6\u88c5_\u65f6\u88c5\uff1a"
                                        + children[k].getName());
                                break;
                            default:
                                children[k].setQuality(childValue);
                        }
                    }

                    propertyHolder.setChildren(children);
                } else {
                    propertyHolder.setChildren((Item2[]) null);
                }
            } else {
                propertyHolder.setChildren((Item2[]) null);
            }
        } catch (Exception e) {
            propertyHolder = null;
            DebugLog.log("<<---------\u9053\u5177\u5c5e\u6027\u89e3\u7801\u5f02\u5e38------------->>");
        }

    }

    /**
     * Reads id, name, icon short, gear id and type, then position byte, level short, action int,
     * chance float, eight bonus ints and a timestamp long.
     */
    private void readEffects(DataInputStream source) {
        try {
            int id = source.readInt();
            String name = GraphicsUtil.readString(source);
            short rank = source.readShort();
            int gearId = source.readInt();
            byte type = source.readByte();
            effectHolder.setId(id);
            effectHolder.setName(name);
            effectHolder.setIconId(rank);
            effectHolder.setGearId(gearId);
            effectHolder.setType(type);
            effectHolder.setQuality(effectHolder.getQuality());
            effectHolder.renderIcon();
            type = source.readByte();
            effectHolder.setPosition(type);
            rank = source.readShort();
            effectHolder.setLevel(rank);
            // The action code is read as a full int but cut to a byte before the name lookup, so
            // 300 becomes 44.
            type = (byte) source.readInt();
            String actionName = MatchAction.getActionName(type);
            effectHolder.setEquipName(actionName);
            float chance = source.readFloat();
            effectHolder.setChance(chance);
            byte[] rolls = new byte[8];
            int[] bonuses = new int[8];

            // Rolls are fixed at 1 to 8 and are not read from the stream; only the eight bonus
            // ints use input.
            for (byte k = 0; k < 8; ++k) {
                rolls[k] = (byte) (k + 1);
                bonuses[k] = source.readInt();
            }

            effectHolder.setRolls(rolls);
            effectHolder.setBonuses(bonuses);
            long timestamp = source.readLong();
            effectHolder.setTimestamp(timestamp);
        } catch (Exception e) {
            effectHolder = null;
            DebugLog.log("<<---------\u65f6\u88c5\u5c5e\u6027\u89e3\u7801\u5f02\u5e38------------->>");
        }

    }

    public void clear() {
        target = null;
        propertyHolder = null;
        effectHolder = null;
    }
}
