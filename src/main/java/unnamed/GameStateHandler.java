/*
 * Decodes the server's responses for the legion PK screen, scene 18, and encodes the matching
 * requests. write parses the payload for a message type and pushes the parsed lists, counters and
 * dialogs into the LegionPkPage held in view. read builds the outgoing body for a type from that
 * same view state. The inherited primary and secondary values pick the display mode or tab for
 * several responses, so they must hold the intended values when a message arrives. phase is kept
 * only for the type 25 request.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GameStateHandler extends Channel {
    /**
     * Looked up once, when the handler is built, and cast to LegionPkPage. Every decoder and
     * encoder works through this reference, so a scene 18 object created later is never seen here.
     */
    LegionPkPage view = (LegionPkPage) SceneManager.getInstance().getScene((byte) 18);
    /**
     * Set through setPhase and written only by the type 25 request. It stays 0 until set.
     */
    private int phase;

    public GameStateHandler(byte id) {
        super(id);
    }

    /**
     * Reads a legionState byte, a page byte and a signed count, then count entries. Each entry is
     * an int id, a name, an enabled flag, slot, group, a short item id, an int count and two
     * trailing ints. A count of 0 or less gives an empty list. The list still reaches the view for
     * primary 1 to 4.
     */
    private void applyTroops(DataInputStream stream) throws IOException {
        boolean enabled = true;
        byte legionState = stream.readByte();
        byte page = stream.readByte();
        byte count = stream.readByte();
        ArrayList slots = new ArrayList();

        for(byte i = 0; i < count; ++i) {
            ItemSlot slot = new ItemSlot();
            int id = stream.readInt();
            slot.setId(id);
            // The id also serves as the level. applyArmyList does the same, while applyGeneralList
            // takes the level from the view.
            slot.setLevel(id);
            slot.setName(GraphicsUtil.readString(stream));
            slot.setEnabled(stream.readByte() == 1);
            slot.setSlot(stream.readByte());
            slot.setGroup(stream.readByte());
            slot.setItemId(stream.readShort());
            slot.setCount(stream.readInt());
            // The two reads after the add must stay, or every later entry would be parsed from a
            // shifted offset.
            slots.add(slot);
            // two trailing ints per entry are not used
            stream.readInt();
            stream.readInt();
        }

        // The primary code picks how the list is shown. 1 enters scene 18 and shows the dialog, 2
        // also applies the requested tab, 3 appends a further page, and 4 resets the page state first.
        if (super.primary == 1) {
            SceneManager.getInstance().switchScene((byte) 18, (byte) 0, super.secondary);
            // The rank dialog exists only after applyBuildList has created it, so it may be null
            // here.
            BattleRewardDialog rankInfo = this.view.getRankInfo();
            if (rankInfo != null) {
                rankInfo.show();
            }

            this.view.showMainResults(slots, page);
        } else if (super.primary == 2) {
            this.view.setIndicatorValue(super.secondary);
            this.view.showMainResults(slots, page);
        } else if (super.primary == 3) {
            this.view.appendMainResults(slots, page);
        } else if (super.primary == 4) {
            this.view.selectWithLevel((byte) 0, super.secondary);
            this.view.showMainResults(slots, page);
        } else if (super.primary == 5) {
            // For primary 5 with legionState 1, no list is shown. The request with codes 21, 22
            // and 2 is sent instead, and the parsed slots are dropped.
            if (legionState == 1) {
                ConnectionManager.getInstance().sendMessageWithData((byte)21, (byte)22, (byte)2);
            } else {
                SceneManager.getInstance().switchScene((byte) 18, (byte) 0, super.secondary);
                this.view.showMainResults(slots, page);
            }
        }

        // enabled is always true, so the flag equals legionState == 1. This runs for every primary
        // value, including values that match no branch.
        this.view.setHasLegion(legionState == 1 && enabled);
    }

    /**
     * Does nothing once the battle is over. A nonzero leading byte means the next field is an
     * error text, shown with a DeviceStateListener attached. A zero byte means mode decides the
     * navigation. Mode 1 makes sure tab 2 is selected, mode 2 switches to scene 18 page 2, and
     * mode 3 stops when scene 18 is not current. Any other mode skips navigation and still applies
     * the data.
     */
    private void applyCityInfo(DataInputStream stream, byte mode) throws IOException {
        boolean enabled = true;
        if (!this.view.isBattleOver()) {
            if (stream.readByte() != 0) {
                MessageBox box = new MessageBox();
                box.setMessage(GraphicsUtil.readString(stream));
                box.setPositiveButton("确定", (ResultListener2) null);
                box.show();
                box.setListener(new DeviceStateListener(this));
            } else {
                if (mode == 1) {
                    if (this.view.getSelectedIndex() != 2) {
                        this.view.select((byte) 2);
                    }
                } else if (mode == 2) {
                    SceneManager.getInstance().switchScene((byte) 18, (byte) 2);
                } else if (mode == 3 && SceneManager.getInstance().getCurrentScene().getKind() != 18) {
                    return;
                }

                PlayerData.getInstance().setNotified(stream.readByte() == 1);
                boolean nextReady = stream.readByte() == 1;
                byte goalsNeeded = stream.readByte();
                byte onFieldGoals = stream.readByte();
                String dropText = GraphicsUtil.readString(stream);
                String reputationText = GraphicsUtil.readString(stream);
                int reputationValue = stream.readInt();
                ArrayList members = new ArrayList();
                byte count = stream.readByte();

                // The counter is cast back to byte each step. A signed byte count is at most 127,
                // so this behaves like a plain increment.
                for(int i = 0; i < count; i = (byte)(i + 1)) {
                    PlayerData3 member = new PlayerData3();
                    ArmyDetail hero = new ArmyDetail();
                    hero.setName(GraphicsUtil.readString(stream));
                    hero.setPlayerId(stream.readInt());
                    hero.setPower(stream.readInt());
                    // Avatar and rank are read through ArmyDetail's own helpers, so the width of
                    // these fields is set there, not in this loop.
                    hero.setAvatarId(ArmyDetail.readHead(stream));
                    hero.setRank(ArmyDetail.readRank(stream));
                    hero.setType(stream.readByte());
                    member.setHero(hero);
                    // City-info members are never VIP and the view is marked not live. Player info
                    // and the type 25 result mark it live instead.
                    member.setVip(false);
                    members.add(member);
                }

                this.view.setNextReady(nextReady && enabled);
                this.view.setGoalsNeeded(goalsNeeded);
                this.view.setOnFieldGoals(onFieldGoals);
                // The scored count is reset on every city refresh, since this payload carries no
                // per-member status to sum.
                this.view.setGoalsScored((byte) 0);
                this.view.setDropText(dropText);
                this.view.setReputationText(reputationText);
                this.view.setReputationValue(reputationValue);
                this.view.setMembers(members);
                this.view.setLive(false);
            }
        }

    }

    /**
     * Called for type 8 result 5, for type 16 result 9 and for a failed type 21.
     */
    private void showTip(String message) {
        MessageBox box = new MessageBox();
        box.setMessage(message);
        // This OK button gets a SwapCancelCallback, unlike the plain boxes from
        // MessageBox.show.
        box.setPositiveButton("確定", new SwapCancelCallback(this));
        box.show();
    }

    /**
     * A page of 0 or less means the rest is an error text for a plain message box. Otherwise count
     * entries follow: int id, used as the level too, name, slot, group, a tag string, one skipped
     * int and an int rank. Primary 1 loads the invite panel and opens it, and primary 2 updates it
     * in place. Any other value parses the entries and discards them.
     */
    private void applyArmyList(DataInputStream stream) throws IOException {
        byte page = stream.readByte();
        if (page <= 0) {
            MessageBox.show(GraphicsUtil.readString(stream));
        } else {
            byte count = stream.readByte();
            ArrayList slots = new ArrayList();

            for(byte i = 0; i < count; i = (byte)(i + 1)) {
                ItemSlot slot = new ItemSlot();
                int id = stream.readInt();
                slot.setId(id);
                slot.setLevel(id);
                slot.setName(GraphicsUtil.readString(stream));
                slot.setSlot(stream.readByte());
                slot.setGroup(stream.readByte());
                slot.setTag(GraphicsUtil.readString(stream));
                // Consumed only to keep the following rank read aligned.
                stream.readInt();
                slot.setRank(stream.readInt());
                slots.add(slot);
            }

            TroopPanel panel = this.view.getInviteRequest();
            if (super.primary == 1) {
                panel.showTroops(slots, page);
                panel.show();
            } else if (super.primary == 2) {
                panel.updateTroops(slots, page);
            }
        }

    }

    /**
     * Ignored once the battle is over. A result of 1 or 2 is an error text, and that code goes to
     * SwapConfirmCallback. Any other result runs the same mode navigation as applyCityInfo. It
     * then reads the flags, goalsNeeded and the member list, and an optional detail block for the
     * selected member. The entry layout differs from city info: the id comes before the name, the
     * rank is a short, and there is no avatar.
     */
    private void applyPlayerInfo(DataInputStream stream, byte mode) throws IOException {
        boolean defaultOnline = false;
        if (!this.view.isBattleOver()) {
            byte result = stream.readByte();
            if (result != 1 && result != 2) {
                if (mode == 1) {
                    if (this.view.getSelectedIndex() != 2) {
                        this.view.select((byte) 2);
                    }
                } else if (mode == 2) {
                    SceneManager.getInstance().switchScene((byte) 18, (byte) 2);
                } else if (mode == 3 && SceneManager.getInstance().getCurrentScene().getKind() != 18) {
                    return;
                }

                // A visible rank dialog is closed and cleared from the view, so the next
                // applyBuildList builds a new one.
                BattleRewardDialog rankInfo = this.view.getRankInfo();
                if (rankInfo != null && rankInfo.isVisible()) {
                    rankInfo.dismiss();
                    this.view.setRankInfo((BattleRewardDialog) null);
                }

                PlayerData.getInstance().setNotified(stream.readByte() == 1);
                this.view.setNextReady(stream.readByte() == 1);
                this.view.setGoalsNeeded(stream.readByte());
                ArrayList members = new ArrayList();
                byte count = stream.readByte();
                byte goalsScored = 0;
                int selected = 0;

                for(byte i = 0; i < count; i = (byte)(i + 1)) {
                    PlayerData3 member = new PlayerData3();
                    ArmyDetail hero = new ArmyDetail();
                    hero.setPlayerId(stream.readInt());
                    hero.setName(GraphicsUtil.readString(stream));
                    hero.setPower(stream.readInt());
                    hero.setRank(stream.readShort());
                    byte heroType = stream.readByte();
                    // The last entry of type 1 becomes the selected index. Without one, entry 0 is
                    // selected.
                    selected = heroType == 1 ? i : selected;
                    hero.setType(heroType);
                    member.setHero(hero);
                    // Only type 2 entries carry the status and rank bytes, so the reads depend on
                    // heroType to stay aligned.
                    if (heroType == 2) {
                        byte status = stream.readByte();
                        byte rank = stream.readByte();
                        member.setStatus(status);
                        member.setRank(rank);
                        // Statuses are summed in a byte. Statuses 1, 0 and 2 give 3, but a total
                        // of 130 would wrap to -126.
                        goalsScored = (byte)(status + goalsScored);
                    }

                    member.setVip(false);
                    members.add(member);
                }

                // The detail block is present only when there is at least one member. After its
                // hasDetail byte come name, guild, a short avatar, a state byte, an int score and
                // a long time. Online is true only when hasDetail is 1, because defaultOnline is
                // false.
                if (members.size() > 0) {
                    PlayerData3 selectedMember = (PlayerData3)members.get(selected);
                    byte hasDetail = stream.readByte();
                    selectedMember.setOnline(hasDetail == 1 ? true : defaultOnline);
                    if (hasDetail == 1) {
                        String name = GraphicsUtil.readString(stream);
                        String guild = GraphicsUtil.readString(stream);
                        selectedMember.loadAvatar(stream.readShort());
                        byte state = stream.readByte();
                        int score = stream.readInt();
                        long lastTime = stream.readLong();
                        selectedMember.setName(name);
                        selectedMember.setGuild(guild);
                        selectedMember.setState(state);
                        selectedMember.setScore(score);
                        selectedMember.setLastTime(lastTime);
                        members.set(selected, selectedMember);
                    }
                }

                // The list is installed before selectMember gets the index found in the loop, and
                // goalsScored is applied last.
                this.view.setMembers(members);
                this.view.setLive(true);
                this.view.selectMember(selected);
                this.view.setGoalsScored(goalsScored);
            } else {
                // showMessage returns the box, so the listener is attached with the result code, 1
                // or 2.
                MessageBox.showMessage(GraphicsUtil.readString(stream)).setListener(new SwapConfirmCallback(this, result));
            }
        }

    }

    /**
     * Every slot takes its level from the view's getLegionStatB, not from the payload. Entries
     * with state 1 carry an extra int duration before slot, group and item id. The entries are
     * parsed before the count check. A count of 0 or less shows a fixed message and leaves the
     * list unchanged.
     */
    private void applyGeneralList(DataInputStream stream) throws IOException {
        byte page = stream.readByte();
        byte count = stream.readByte();
        int level = this.view.getLegionStatB();
        ArrayList slots = new ArrayList();

        for(byte i = 0; i < count; i = (byte)(i + 1)) {
            ItemSlot slot = new ItemSlot();
            slot.setId(stream.readInt());
            slot.setName(GraphicsUtil.readString(stream));
            slot.setLevel(level);
            byte state = stream.readByte();
            slot.setState(state);
            if (state == 1) {
                slot.setDuration(stream.readInt());
            }

            slot.setSlot(stream.readByte());
            slot.setGroup(stream.readByte());
            slot.setItemId(stream.readShort());
            slots.add(slot);
        }

        if (count <= 0) {
            MessageBox.show("该国家还没有人建立军团！");
        } else if (super.primary == 1) {
            // Primary 1 first switches the view to tab 1, then fills the secondary list. Primary 2
            // only refills it.
            this.view.select((byte) 1);
            this.view.showSecondaryResults(slots, page);
        } else if (super.primary == 2) {
            this.view.showSecondaryResults(slots, page);
        }

    }

    /**
     * Ignored once the battle is over. Mode 1 goes straight to parsing. Mode 2 first resets the
     * page to 1 and sends request 21/1/1/0. Mode 3 stops when scene 18 is not current. The body
     * has a goal count and then three rows, each headed by its own count.
     */
    private void applyBuildList(DataInputStream stream, byte mode) throws IOException {
        if (!this.view.isBattleOver()) {
            if (mode != 1) {
                if (mode == 2) {
                    this.view.setCurrentPage((byte) 1);
                    ConnectionManager.getInstance().sendMessageWithTwoData((byte) 21, (byte) 1, (byte) 1, (byte) 0);
                } else if (mode == 3 && SceneManager.getInstance().getCurrentScene().getKind() != 18) {
                    return;
                }
            }

            byte goalCount = stream.readByte();
            byte firstCount = stream.readByte();
            // A negative count makes this array allocation throw NegativeArraySizeException. The
            // catch in write logs it, and the dialog is left untouched.
            GeneralSlot[] firstRow = new GeneralSlot[firstCount];

            for(byte i = 0; i < firstCount; ++i) {
                firstRow[i] = new GeneralSlot();
                byte filled = stream.readByte();
                firstRow[i].setEnabled(filled == 1);
                // Empty slots carry only the flag byte. Name, short level and tag follow only when
                // the flag is 1.
                if (filled == 1) {
                    firstRow[i].setName(GraphicsUtil.readString(stream));
                    firstRow[i].setLevel(stream.readShort());
                    firstRow[i].setTag(GraphicsUtil.readString(stream));
                }
            }

            byte secondCount = stream.readByte();
            GeneralSlot[] secondRow = new GeneralSlot[secondCount];

            for(byte i = 0; i < secondCount; ++i) {
                secondRow[i] = new GeneralSlot();
                byte filled = stream.readByte();
                secondRow[i].setEnabled(filled == 1);
                if (filled == 1) {
                    secondRow[i].setName(GraphicsUtil.readString(stream));
                    secondRow[i].setLevel(stream.readShort());
                    secondRow[i].setTag(GraphicsUtil.readString(stream));
                }
            }

            byte thirdCount = stream.readByte();
            GeneralSlot[] thirdRow = new GeneralSlot[thirdCount];

            for(byte i = 0; i < thirdCount; ++i) {
                thirdRow[i] = new GeneralSlot();
                // Unlike the first two rows, each third-row entry starts with an int id before its
                // flag.
                int id = stream.readInt();
                byte filled = stream.readByte();
                thirdRow[i].setId(id);
                thirdRow[i].setEnabled(filled == 1);
                if (filled == 1) {
                    thirdRow[i].setName(GraphicsUtil.readString(stream));
                    thirdRow[i].setLevel(stream.readShort());
                    thirdRow[i].setTag(GraphicsUtil.readString(stream));
                }
            }

            // The dialog is created lazily and stored in the view. It is shown only when created,
            // and only for mode 1 or 3. Mode 2 creates it hidden, and an existing dialog is
            // refilled without being shown again.
            BattleRewardDialog rankInfo = this.view.getRankInfo();
            if (rankInfo == null) {
                rankInfo = new BattleRewardDialog();
                if (mode == 3 || mode == 1) {
                    rankInfo.show();
                }

                this.view.setRankInfo(rankInfo);
            }

            rankInfo.fillFirstRow(firstRow);
            rankInfo.fillSecondRow(secondRow);
            rankInfo.fillThirdRow(thirdRow);
            rankInfo.setGoalCount(goalCount);
        }

    }

    /**
     * Reads a page byte and count records of fixed layout. Each record is a title, needGoals and
     * totalGoals bytes, a team name, three ints, an item-name string and an int bonus. The fields
     * are read into locals in wire order before being applied.
     */
    private void applyWarehouse(DataInputStream stream) throws IOException {
        byte page = stream.readByte();
        byte count = stream.readByte();
        MatchStatsPanel[] records = new MatchStatsPanel[count];

        for(byte i = 0; i < count; i = (byte)(i + 1)) {
            records[i] = new MatchStatsPanel();
            String title = GraphicsUtil.readString(stream);
            byte needGoals = stream.readByte();
            byte totalGoals = stream.readByte();
            String teamName = GraphicsUtil.readString(stream);
            int reputationGain = stream.readInt();
            int matchGain = stream.readInt();
            int vipLevel = stream.readInt();
            String itemNames = GraphicsUtil.readString(stream);
            int itemBonus = stream.readInt();
            records[i].setTitle(title);
            records[i].setNeedGoals(needGoals);
            records[i].setTotalGoals(totalGoals);
            records[i].setTeamName(teamName);
            records[i].setReputationGain(reputationGain);
            records[i].setMatchGain(matchGain);
            records[i].setVipLevel(vipLevel);
            records[i].setItemNames(itemNames);
            records[i].setItemBonus(itemBonus);
        }

        ChallengeTeamPanel panel = this.view.getResultDialog();
        // Primary 1 loads team records and shows the dialog, and primary 2 loads match records
        // without showing it. Only primary 3 creates the dialog through showResultDialog when the
        // view has none.
        if (super.primary == 1) {
            panel.setTeamRecords(records, page);
            panel.show();
        } else if (super.primary == 2) {
            panel.setMatchRecords(records, page);
        } else if (super.primary == 3) {
            if (panel == null) {
                panel = this.view.showResultDialog();
            }

            panel.setTeamRecords(records, page);
            panel.show();
        }

    }

    @Override
    public void release() {
    }

    /**
     * Must be called before a type 25 request is encoded, for that request to carry the intended
     * value.
     */
    public void setPhase(int phase) {
        this.phase = phase;
    }

    /**
     * Decodes one incoming message of the given type. Types without a case are ignored. Any
     * exception is logged and swallowed, including an EOFException from a short payload. View
     * changes made before the failure stay in place, for example the flags applyPlayerInfo sets
     * before its member loop.
     */
    @Override
    public void write(short type, byte[] data) {
        // These two locals supply the online flag in type 23 and the win flag in type 25.
        boolean off = false;
        boolean on = true;
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        DataInputStream stream = new DataInputStream(input);

        try {
            switch(type) {
                case 1:
                    this.applyTroops(stream);
                    break;
                case 2:
                    this.applyArmyList(stream);
                    break;
                case 3:
                    // On success this payload carries two status bytes. This outer one clears the
                    // invite panel, and applyCityInfo reads its own status byte next.
                    if (stream.readByte() == 0) {
                        this.view.getInviteRequest().clearChildren();
                        this.applyCityInfo(stream, (byte) 1);
                    } else {
                        MessageBox.show(GraphicsUtil.readString(stream));
                    }
                    break;
                case 4:
                    this.applyGeneralList(stream);
                    break;
                case 5:
                    // Mode 3, so a city update arriving while another scene is current is dropped.
                    this.applyCityInfo(stream, (byte) 3);
                    break;
                case 6:
                    if (stream.readByte() == 0) {
                        // primary serves as the mode here. Values other than 1 to 3 apply the data
                        // without any navigation.
                        this.applyCityInfo(stream, super.primary);
                    } else {
                        MessageBox.show(GraphicsUtil.readString(stream));
                    }
                    break;
                case 7:
                    // On success the page is reset to 1 and the list is requested again with
                    // 21/1/4/0. This is the same request as the build list's mode 2, but with 4 as
                    // the third code.
                    if (stream.readByte() == 0) {
                        this.view.setCurrentPage((byte) 1);
                        ConnectionManager.getInstance().sendMessageWithTwoData((byte) 21, (byte) 1, (byte) 4, (byte) 0);
                    } else {
                        MessageBox.show(GraphicsUtil.readString(stream));
                    }
                    break;
                case 8:
                    // Zero resets the selected member's seat. Any other code carries a text in
                    // which both ASCII and full-width commas become line breaks, so "a,b" shows as
                    // two lines. Code 5 goes through showTip, and the other codes go through a
                    // plain box.
                    byte swapResult = stream.readByte();
                    if (swapResult == 0) {
                        this.view.getSelectedMember().resetSeat();
                    } else {
                        String message = GraphicsUtil.readString(stream).replace(",", "\n").replace("，", "\n");
                        if (swapResult == 5) {
                            this.showTip(message);
                        } else {
                            MessageBox.show(message);
                        }
                    }
                    break;
                case 16:
                    byte playerResult = stream.readByte();
                    if (playerResult == 0) {
                        // Only result 0 carries player data. Result 9 goes through showTip, and
                        // the other results show a plain message.
                        this.applyPlayerInfo(stream, (byte) 1);
                    } else if (playerResult == 9) {
                        this.showTip(GraphicsUtil.readString(stream));
                    } else {
                        MessageBox.show(GraphicsUtil.readString(stream));
                    }
                    break;
                case 17:
                    this.applyBuildList(stream, (byte) 3);
                    break;
                case 18:
                    // Success needs no change to the view. Only a failure text is shown.
                    if (stream.readByte() != 0) {
                        MessageBox.show(GraphicsUtil.readString(stream));
                    }
                    break;
                case 19:
                    this.applyWarehouse(stream);
                    break;
                case 20:
                    // Unlike type 16, this payload has no outer status byte, and mode 3 applies it
                    // only while scene 18 is current.
                    this.applyPlayerInfo(stream, (byte) 3);
                    break;
                case 21:
                    if (stream.readByte() == 0) {
                        // Success flips the local flag. The type 21 request sends the inverse of
                        // this flag, so when it was true the request sends 0 and success makes it
                        // false.
                        this.view.setNextReady(!this.view.isNextReady());
                    } else {
                        this.showTip(GraphicsUtil.readString(stream));
                    }
                    break;
                case 22:
                    // kind picks which decoder runs, with primary as its mode. Kind 3 reloads the
                    // list the same way as the build list's mode 2, and other kinds are ignored.
                    byte kind = stream.readByte();
                    if (kind == 0) {
                        this.applyCityInfo(stream, super.primary);
                    } else if (kind == 1) {
                        this.applyPlayerInfo(stream, super.primary);
                    } else if (kind == 2) {
                        this.applyBuildList(stream, super.primary);
                    } else if (kind == 3) {
                        this.view.setCurrentPage((byte) 1);
                        ConnectionManager.getInstance().sendMessageWithTwoData((byte) 21, (byte) 1, (byte) 1, (byte) 0);
                    }
                    break;
                case 23:
                    // Refreshes the member at the view's pending index, using the same detail
                    // layout as the block in applyPlayerInfo. The member is marked online only
                    // when hasDetail is 1.
                    int index = this.view.getPendingIndex();
                    PlayerData3 member = (PlayerData3)this.view.getMembers().get(index);
                    byte hasDetail = stream.readByte();
                    member.setOnline(hasDetail == 1 ? on : off);
                    if (hasDetail == 1) {
                        String name = GraphicsUtil.readString(stream);
                        String guild = GraphicsUtil.readString(stream);
                        short avatar = stream.readShort();
                        byte state = stream.readByte();
                        int score = stream.readInt();
                        long lastTime = stream.readLong();
                        member.setName(name);
                        member.setGuild(guild);
                        member.loadAvatar(avatar);
                        member.setState(state);
                        member.setScore(score);
                        member.setLastTime(lastTime);
                    }

                    this.view.selectMember(index);
                    break;
                case 25:
                    byte count = stream.readByte();
                    // A count of 0 or less reads nothing more and leaves the view as it is.
                    if (count > 0) {
                        ChallengeTeamPanel panel = this.view.getResultDialog();
                        if (panel != null) {
                            panel.dismiss();
                        }

                        // Any open result dialog is dismissed before switching to scene 18 page 2.
                        SceneManager.getInstance().switchScene((byte) 18, (byte) 2);
                        ArrayList members = new ArrayList();

                        // Each opponent is a name, a short rank, an int power, status and rank
                        // bytes and a long time. It is forced to type 2, state 1 and VIP, and its
                        // score is copied from its power.
                        for(int i = 0; i < count; ++i) {
                            PlayerData3 opponent = new PlayerData3();
                            ArmyDetail hero = new ArmyDetail();
                            hero.setName(GraphicsUtil.readString(stream));
                            hero.setRank(stream.readShort());
                            hero.setPower(stream.readInt());
                            hero.setType((byte) 2);
                            opponent.setHero(hero);
                            opponent.setScore(hero.getPower());
                            opponent.setStatus(stream.readByte());
                            opponent.setRank(stream.readByte());
                            opponent.setLastTime(stream.readLong());
                            opponent.setState((byte) 1);
                            opponent.setVip(true);
                            members.add(opponent);
                        }

                        String guild = GraphicsUtil.readString(stream);
                        short avatar = stream.readShort();

                        // Guild and avatar come once after the list and are shared by every
                        // opponent, all of whom are marked online.
                        for(int i = 0; i < members.size(); ++i) {
                            ((PlayerData3)members.get(i)).setGuild(guild);
                            ((PlayerData3)members.get(i)).loadAvatar(avatar);
                            ((PlayerData3)members.get(i)).setOnline(true);
                        }

                        byte goalsNeeded = stream.readByte();
                        byte goalsScored = stream.readByte();
                        String resultText = GraphicsUtil.readString(stream);
                        this.view.setGoalsNeeded(goalsNeeded);
                        this.view.setGoalsScored(goalsScored);
                        this.view.setMembers(members);
                        this.view.setLive(true);
                        this.view.selectMember(0);
                        // The battle counts as won when goalsScored reaches goalsNeeded. 3 of 3 is
                        // a win, and 2 of 3 is not.
                        this.view.showBattleResult(goalsScored >= goalsNeeded ? on : off, resultText, goalsNeeded, goalsScored);
                    }
            }
        } catch (Exception e) {
            DebugLog.log("--- decode()...解码异常" + e.toString());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Builds the request body for a type. Several bodies begin with the continent id at the
     * secondary index of LegionPkPage.continentIds. Types with no body return an empty array. The
     * finally block still closes the streams after the return inside try.
     */
    @Override
    public byte[] read(short type) {
        ByteArrayOutputStream output = null;
        DataOutputStream stream = null;
        output = new ByteArrayOutputStream();
        stream = new DataOutputStream(output);

        try {
            byte[] bytes;
            switch(type) {
                case 1:
                    // Payload of two bytes, the continent id and the current page.
                    stream.writeByte(LegionPkPage.continentIds[super.secondary]);
                    stream.writeByte(this.view.getCurrentPage());
                    // DataOutputStream writes straight into the byte-array stream without
                    // buffering, so the bytes are complete without a flush.
                    bytes = output.toByteArray();
                    return bytes;
                case 2:
                    stream.writeByte(LegionPkPage.continentIds[super.secondary]);
                    stream.writeByte(this.view.getInviteRequest().getTroopCount());
                    bytes = output.toByteArray();
                    return bytes;
                case 3:
                    stream.writeByte(LegionPkPage.continentIds[super.secondary]);
                    // Six bytes: the continent id, the int team index and the max page.
                    stream.writeInt(this.view.getTeamIndex());
                    stream.writeByte(this.view.getMaxPage());
                    bytes = output.toByteArray();
                    return bytes;
                case 4:
                    stream.writeByte(LegionPkPage.continentIds[super.secondary]);
                    // Also six bytes: the continent id, the int legion stat and the secondary
                    // page.
                    stream.writeInt(this.view.getLegionStatA());
                    stream.writeByte(this.view.getSecondaryPage());
                    bytes = output.toByteArray();
                    return bytes;
                case 5:
                    bytes = output.toByteArray();
                    return bytes;
                case 6:
                    stream.writeInt(this.view.getRewardCount());
                    bytes = output.toByteArray();
                    return bytes;
                case 7:
                    bytes = output.toByteArray();
                    return bytes;
                case 8:
                    bytes = output.toByteArray();
                    return bytes;
                case 9:
                    stream.writeInt(this.view.getBonusPoints());
                    bytes = output.toByteArray();
                    return bytes;
                case 16:
                    bytes = output.toByteArray();
                    return bytes;
                case 17:
                    bytes = output.toByteArray();
                    return bytes;
                case 18:
                    // With no rank dialog yet, the NullPointerException is caught below and null
                    // is returned.
                    BattleRewardDialog rankInfo = this.view.getRankInfo();
                    stream.writeByte(rankInfo.getSelectedType());
                    stream.writeByte(rankInfo.getSelectedColumn());
                    bytes = output.toByteArray();
                    return bytes;
                case 19:
                    stream.writeByte(this.view.getResultDialog().getNextRound());
                    bytes = output.toByteArray();
                    return bytes;
                case 20:
                    bytes = output.toByteArray();
                    return bytes;
                case 21:
                    // Sends the inverse of the current ready flag, and the type 21 response
                    // applies the same toggle locally.
                    stream.writeByte(this.view.isNextReady() ? 0 : 1);
                    bytes = output.toByteArray();
                    return bytes;
                case 22:
                    bytes = output.toByteArray();
                    return bytes;
                case 23:
                    stream.writeInt(this.view.getSelectedPlayerId());
                    bytes = output.toByteArray();
                    return bytes;
                case 24:
                    bytes = output.toByteArray();
                    return bytes;
                case 25:
                    // Sends whatever setPhase last stored, or 0 if it was never called.
                    stream.writeInt(this.phase);
                    bytes = output.toByteArray();
                    return bytes;
            }
        } catch (Exception e) {
            // An out-of-range secondary index or a missing dialog lands here, and the method then
            // returns null.
            DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached for types without a case and after any exception, so callers get null rather
        // than an empty body.
        return null;
    }
}
