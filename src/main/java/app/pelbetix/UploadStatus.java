/*
 * Upload outcomes. SyncRunner switches on their ordinals, so order matters.
 */
package app.pelbetix;

public enum UploadStatus {
  IMPORTATO,
  DUPLICATO,
  DRONE_SCONOSCIUTO,
  ERRORE_PERMANENTE,
  RITENTA;
}
