/*
 * Pairs an UploadStatus with a user-facing message produced by DroneUploader.upload. SyncRunner
 * branches on the status and adds the message to its report. Equality and the hash cover both
 * fields.
 */
package app.pelbetix;

import kotlin.jvm.internal.Intrinsics;

public final class UploadResult {
  public final UploadStatus status;

  public final String message;

  public UploadResult(UploadStatus stato, String messaggio) {
    Intrinsics.checkNotNullParameter(messaggio, "messaggio");
    this.status = stato;
    this.message = messaggio;
  }

  @Override
  public final boolean equals(Object that) {
    if (this == that) {
      return true;
    }
    if (that instanceof UploadResult other) {
      if (this.status != other.status) return false;
      if (!Intrinsics.areEqual(message, other.message)) return false;
      return true;
    } else return false;
  }

  @Override
  public final int hashCode() {
    int statusHash = this.status.hashCode();
    // Combines the two hashes as 31 × status hash plus message hash.
    return message.hashCode() + statusHash * 31;
  }

  @Override
  public final String toString() {
    return "Esito(stato=" + status + ", messaggio=" + message + ")";
  }
}
