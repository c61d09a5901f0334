/*
 * Immutable value holding four longs; equals compares all four, hashCode combines them, and
 * toString prints them under the label Frequency rather than the class name.
 */
package app.adnetwork;

public final class FrequencyConfig {
  public final long maxTime;
  public final long maxShow;
  public final long timeStart;
  public final long countShow;

  public FrequencyConfig(long maxTime, long maxShow, long timeStart, long countShow) {
    this.maxTime = maxTime;
    this.maxShow = maxShow;
    this.timeStart = timeStart;
    this.countShow = countShow;
  }

  @Override
  public final String toString() {
    return "Frequency(maxTime=" + this.maxTime + ", maxShow=" + this.maxShow + ", timeStart=" + this.timeStart + ", countShow=" + this.countShow + ')';
  }

  @Override
  public final int hashCode() {
    // Folds the fields in declaration order with multiplier 31; for example maxTime=1 and the rest
    // 0 gives 1, then 31, 961 and 29791.
    int result = Long.hashCode(this.maxTime);
    result = result * 31 + Long.hashCode(this.maxShow);
    result = result * 31 + Long.hashCode(this.timeStart);
    result = result * 31 + Long.hashCode(this.countShow);
    return result;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    // instanceof also rejects null, so equals(null) returns false.
    if (!(other instanceof FrequencyConfig)) return false;
    FrequencyConfig o = (FrequencyConfig) other;
    if (this.maxTime != o.maxTime) return false;
    if (this.maxShow != o.maxShow) return false;
    if (this.timeStart != o.timeStart) return false;
    if (this.countShow != o.countShow) return false;
    return true;
  }
}
