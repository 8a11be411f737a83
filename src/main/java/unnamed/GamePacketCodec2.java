/*
 * Encodes request bodies and decodes server replies for one channel, reading and writing its data
 * through the ArmyScene fetched as scene 10 when the codec is built. read(code) packs the scene's
 * pending action, selected id, pending id and selected slot, or the byte given to setState, into a
 * byte array. write(code, data) parses replies into TrainingInfo records, level pairs or slot
 * updates and pushes them into the scene or a FriendBarDialog. A code 3 reply updates the dialog
 * that an earlier code 1 reply opened while primary was 2, so that reply must come first.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GamePacketCodec2 extends Channel {
  /**
   * Dialog opened by a code 1 reply when primary is 2; code 3 replies update and refresh it.
   */
  private FriendBarDialog session;
  /**
   * Sole body byte of a code 5 request, set through setState.
   */
  private byte state;
  /**
   * Looked up once here; every encode and decode goes through this reference until release clears
   * it.
   */
  private ArmyScene dataSource = (ArmyScene) SceneManager.getInstance().getScene((byte) 10);

  public GamePacketCodec2(byte type) {
    super(type);
  }

  /**
   * Reads one record in wire order: slot, index, status and level bytes. For slot 2 only, it then
   * reads a lock flag byte (1 means locked), a hero id, a hero block decoded in mode 0, a rating
   * float, and cost and remaining-time ints. Other slots consume just four bytes, so a misread
   * slot shifts every later record.
   */
  private TrainingInfo readItem(DataInputStream dataIn) throws IOException {
    TrainingInfo item = new TrainingInfo();
    byte slot = dataIn.readByte();
    item.setSlot(slot);
    item.setIndex(dataIn.readByte());
    item.setStatus(dataIn.readByte());
    item.setLevel(dataIn.readByte());
    // Slot type 2 carries a full hero record
    if (slot == 2) {
      item.setLocked(dataIn.readByte() == 1);
      item.setHeroId(dataIn.readInt());
      // The hero is temporary: only its position type, rank and title are copied into the item
      // before it is released.
      BallHero player = new BallHero();
      BallHeroDecoder decoder = new BallHeroDecoder(player);
      decoder.decodeByMode(dataIn, (byte) 0);
      decoder.release();
      player.setRating(dataIn.readFloat());
      item.setCost(dataIn.readInt());
      item.setRemainingTime(dataIn.readInt());
      item.setHeroType(player.getPositionType());
      item.setRank((byte) player.getRank());
      item.setTitle(player.getTitle());
      player.release();
    }
    return item;
  }

  @Override
  public void release() {
    dataSource = null;
  }

  public void setState(byte state) {
    this.state = state;
  }

  // Decodes the server reply for the given message code
  @Override
  public void write(short code, byte[] data) {
    ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
    DataInputStream dataIn = new DataInputStream(byteIn);

    try {
      switch (code) {
        case 1:
          // The count is a signed byte, so a value above 127 reads negative and the loop adds
          // nothing.
          byte count = dataIn.readByte();
          ArrayList<TrainingInfo> items = new ArrayList<>();

          for (byte i = 0; i < count; i++) {
            items.add(readItem(dataIn));
          }

          // primary, inherited from Channel, picks where the list goes: 1 stores it and sets
          // indicator 2, 100 stores it and switches to scene 10, and 2 opens a dialog on it; any
          // other value drops it.
          if (this.primary == 1) {
            dataSource.setTrainingList(items);
            dataSource.setIndicatorValue((byte) 2);
          } else if (this.primary == 100) {
            dataSource.setTrainingList(items);
            SceneManager.getInstance().switchScene((byte) 10, (byte) 0, (byte) 2);
          } else if (this.primary == 2) {
            this.session = new FriendBarDialog();
            this.session.init(this.dataSource.getSummary(), this.dataSource.getSelectedId());
            this.session.setItems(items);
            this.session.show();
          }
          break;
        case 2:
          // The result byte and message are always read, and the message shows whenever it is
          // non-empty, on success or failure.
          byte result = dataIn.readByte();
          String message = GraphicsUtil.readString(dataIn);
          if (message != null && !message.equals("")) {
            MessageBox.show(message);
          }

          // Only result 0 carries a sub-coded body.
          if (result == 0) {
            byte subCode = dataIn.readByte();
            switch (subCode) {
              case 0:
                // Sub-code 0 replaces the record in the selected slot and goes back to the
                // previous scene.
                TrainingInfo item = this.readItem(dataIn);
                this.dataSource.setTraining(this.dataSource.getSelectedSlot(), item);
                SceneManager.getInstance().restorePreviousScene();
                break;
              case 1:
              case 2:
                // Sub-codes 1 and 2 carry (slot, level) byte pairs; for example, count 2 followed
                // by 0,5,3,7 sets slot 0 to level 5 and slot 3 to level 7.
                byte levelCount = dataIn.readByte();

                for (byte i = 0; i < levelCount; i = (byte) (i + 1)) {
                  byte slotIndex = dataIn.readByte();
                  byte level = dataIn.readByte();
                  this.dataSource.setTrainingLevel(slotIndex, level);
                }
                break;
              default:
                break;
            }
          }
          break;
        case 3:
          byte status = dataIn.readByte();
          String notice = GraphicsUtil.readString(dataIn);
          if (notice != null && !notice.equals("")) {
            MessageBox.show(notice);
          }

          if (status == 0) {
            byte slotCount = dataIn.readByte();

            // Each entry is four bytes, and the last is true only when it equals 1; the dialog is
            // refreshed once after all entries.
            for (byte i = 0; i < slotCount; i = (byte) (i + 1)) {
              byte x = dataIn.readByte();
              byte y = dataIn.readByte();
              byte facing = dataIn.readByte();
              byte toggle = dataIn.readByte();
              this.session.updateSlot(x, y, facing, toggle == 1);
            }

            this.session.refresh();
          }
      }
    } catch (Exception e) {
      DebugLog.log("" + e.toString());
    } finally {
      if (dataIn != null) {

        try {
          dataIn.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (byteIn != null) {

        try {
          byteIn.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }

  }

  // Encodes the request body for the given message code; null for unknown codes
  @Override
  public byte[] read(short code) {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    DataOutputStream dataOut = new DataOutputStream(byteOut);

    byte[] result;
    try {
      // Shared by codes 2 and 3, which both start with the pending action byte.
      byte pendingAction;
      switch (code) {
        case 1:
          // Code 1 body: the action byte plus the selected id, 5 bytes.
          dataOut.writeByte(this.dataSource.getPendingAction());
          dataOut.writeInt(this.dataSource.getSelectedId());
          result = byteOut.toByteArray();
          return result;
        case 2:
          pendingAction = this.dataSource.getPendingAction();
          dataOut.writeByte(pendingAction);
          // Action 2 sends only its byte; any other action adds the pending id and slot, for 6
          // bytes.
          if (pendingAction != 2) {
            dataOut.writeInt(this.dataSource.getPendingId());
            dataOut.writeByte(this.dataSource.getSelectedSlot());
          }

          result = byteOut.toByteArray();
          return result;
        case 3:
          pendingAction = this.dataSource.getPendingAction();
          dataOut.writeByte(pendingAction);
          dataOut.writeInt(this.dataSource.getSelectedId());
          // 5 bytes, or 10 when the action is 0.
          if (pendingAction == 0) {
            dataOut.writeInt(this.dataSource.getPendingId());
            dataOut.writeByte(this.dataSource.getSelectedSlot());
          }

          result = byteOut.toByteArray();
          return result;
        case 5:
          dataOut.writeByte(this.state);
          result = byteOut.toByteArray();
          return result;
      }
    } catch (Exception e) {
      DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
    } finally {
      if (dataOut != null) {

        try {
          dataOut.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (byteOut != null) {

        try {
          byteOut.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }

    // Reached for codes other than 1, 2, 3 and 5, or after an exception. The successful cases
    // return earlier, having taken toByteArray before the finally block closes the streams.
    return null;
  }
}
