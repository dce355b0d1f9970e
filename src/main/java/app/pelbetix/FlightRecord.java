package app.pelbetix;

import kotlin.jvm.internal.Intrinsics;

/**
 * One flight shown in a list; toString gives the display text.
 */
public final class FlightRecord {
  public final long flightId;

  public final String title;

  public final boolean live;
  public final String droneModel;

  public final String pilot;

  public FlightRecord(long flightId, String title, boolean live, String droneModel, String pilot) {
    this.flightId = flightId;
    this.title = title;
    this.live = live;
    this.droneModel = droneModel;
    this.pilot = pilot;
  }

  @Override
  public final boolean equals(Object that) {
    if (this == that) {
      return true;
    } else if (!(that instanceof FlightRecord)) {
      return false;
    } else {
      FlightRecord other = (FlightRecord) that;
      if (flightId != other.flightId) {
        return false;
      } else if (!Intrinsics.areEqual(title, other.title)) {
        return false;
      } else if (live != other.live) {
        return false;
      } else if (!Intrinsics.areEqual(droneModel, other.droneModel)) {
        return false;
      } else if (!Intrinsics.areEqual(pilot, other.pilot)) {
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public final int hashCode() {
    int idHash = Long.hashCode(flightId);
    // Dereferences title, droneModel and pilot directly, so a null in any of them throws here
    // though equals would accept it.
    return (((idHash * 31 + title.hashCode()) * 31 + Boolean.hashCode(live)) * 31 + droneModel.hashCode()) * 31 + pilot.hashCode();
  }

  @Override
  public final String toString() {
    // Live flights get a marker after the title; other flights show the bare title.
    String suffix = live ? "  •  IN DIRETTA" : "";
    return title + suffix;
  }
}
