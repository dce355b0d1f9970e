package app.pelbetix;

import kotlin.jvm.internal.Intrinsics;

/**
 * One live channel of the organization, shown in the channel spinner; toString gives the display
 * text.
 */
public final class Channel {
  public final long id;

  public final String title;

  public final boolean live;
  public final String rtmpUrl;

  public final String bodycamUrl;

  public Channel(long id, String title, boolean live, String rtmpUrl, String bodycamUrl) {
    this.id = id;
    this.title = title;
    this.live = live;
    this.rtmpUrl = rtmpUrl;
    this.bodycamUrl = bodycamUrl;
  }

  @Override
  public final boolean equals(Object that) {
    if (this == that) {
      return true;
    } else if (!(that instanceof Channel)) {
      return false;
    } else {
      Channel other = (Channel) that;
      if (id != other.id) {
        return false;
      } else if (!Intrinsics.areEqual(title, other.title)) {
        return false;
      } else if (live != other.live) {
        return false;
      } else if (!Intrinsics.areEqual(rtmpUrl, other.rtmpUrl)) {
        return false;
      } else if (!Intrinsics.areEqual(bodycamUrl, other.bodycamUrl)) {
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public final int hashCode() {
    int idHash = Long.hashCode(id);
    // Dereferences title, rtmpUrl and bodycamUrl directly, so a null in any of them throws here
    // though equals would accept it.
    return (((idHash * 31 + title.hashCode()) * 31 + Boolean.hashCode(live)) * 31 + rtmpUrl.hashCode()) * 31 + bodycamUrl.hashCode();
  }

  @Override
  public final String toString() {
    // Live flights get a marker after the title; other flights show the bare title.
    String suffix = live ? "  •  IN DIRETTA" : "";
    return title + suffix;
  }
}
