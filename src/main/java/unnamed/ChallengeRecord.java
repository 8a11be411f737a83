/*
 * Holds one challenge's win and loss counts, start and end times and a status byte behind plain
 * getters and setters. No setter checks or derives a value, so callers keep the fields consistent.
 */
package unnamed;

public class ChallengeRecord {
    private int wins;
    private int losses;
    private long startTime;
    private long endTime;
    private byte status;

    public int getWins() {
        return wins;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    /**
     * The argument is stored as the win count without a range check, so a negative or zero score
     * is kept as given.
     */
    public void setWins(int score) {
        this.wins = score;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getLosses() {
        return losses;
    }

    public void setLosses(int losses) {
        this.losses = losses;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public byte getStatus() {
        return status;
    }

    public void reset() {
    }
}
