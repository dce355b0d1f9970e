/*
 * Runs one sync pass for SyncWorker. It gathers .txt flight logs from either a document tree or a
 * plain folder, narrows them by the scope preference, uploads each new one with DroneUploader and
 * writes a short report to the last_report preference. Files are matched across runs by the
 * SHA-256 digest of their bytes, which is checked against the imported set and the suspended set
 * before any upload. Each upload outcome decides whether its digest is remembered, suspended or
 * left for another try. A RITENTA outcome stops the pass and asks WorkManager to retry the worker.
 */
package app.pelbetix;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.ListenableWorker;

import com.dronetrake.sync.SyncWorker;
import com.dronetrake.sync.R;

import prefs.AppPrefs;

import documents.DocumentFileNode;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.builders.ListBuilder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

import support.FlightSyncUtils;

/**
 * A coroutine lambda with no suspension point: invokeSuspend runs the whole pass in one call and
 * returns a ListenableWorker.Result.
 */
public final class SyncRunner extends SuspendLambda implements Function2<Object, Object, Object> {
  public final SyncWorker worker;

  public SyncRunner(SyncWorker worker, Continuation continuation) {
    super(2, continuation);
    this.worker = worker;
  }

  /**
   * create makes a fresh instance tied to the same worker. invoke then runs that instance with
   * Unit and ignores p1.
   */
  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new SyncRunner(this.worker, continuation);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((SyncRunner) create(
            p1,
            (Continuation) p2
    )).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    try {
      // Rethrows if the coroutine was resumed with a failure, before any work is done.
      ResultKt.throwOnFailure(result);
      Context appContext = this.worker.getApplicationContext();
      Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
      FlightSyncUtils.prepare(appContext);
      // When isReady reports false, the pass ends as a success without touching last_report, so
      // the worker is not retried.
      if (!AppPrefs.isReady(appContext)) return ListenableWorker.Result.success();

      // Input flags are read from the raw map. A missing key, or a value that is not a Boolean,
      // counts as false.
      boolean force = false;
      Object forceVal = this.worker.getInputData().getKeyValueMap().get("forza");
      if (forceVal instanceof Boolean) force = (Boolean) forceVal;

      boolean registra = false;
      Object regVal = this.worker.getInputData().getKeyValueMap().get("registra");
      if (regVal instanceof Boolean) registra = (Boolean) regVal;
      // Either flag clears the whole suspended set, so files held back for an unknown drone are
      // uploaded again in this pass.
      if (force || registra) {
        AppPrefs.prefs(appContext)
                .edit()
                .remove(AppPrefs.prefKey(appContext, "suspended"))
                .apply();
      }
      List candidates;
      String treeUri = AppPrefs.treeUri(appContext);
      // A non-empty tree URI takes precedence. The plain storage path is used only when the tree
      // URI is empty, and with neither there are no candidates.
      if (treeUri.length() > 0) {
        Uri parsedTreeUri = Uri.parse(treeUri);
        String rootDocumentId = DocumentsContract.getTreeDocumentId(parsedTreeUri);
        // If the stored URI already points at a document, that document's id is the starting
        // point; otherwise the tree root id is.
        Uri rootUri = DocumentsContract.buildDocumentUriUsingTree(
                parsedTreeUri,
                (DocumentsContract.isDocumentUri(appContext, parsedTreeUri) ?
                        DocumentsContract.getDocumentId(parsedTreeUri)
                        : rootDocumentId)
        );
        List topLevel = ArraysKt.toList(new DocumentFileNode(appContext, rootUri).children());
        ArrayList folders = new ArrayList();

        Iterator topIterator = topLevel.iterator();

        while (topIterator.hasNext()) {
          Object element = topIterator.next();
          DocumentFileNode node = (DocumentFileNode) element;
          if ("vnd.android.document/directory".equals(
                  AppPrefs.queryColumn(node.context, node.uri, "mime_type"))) {
            folders.add(element);
          }
        }

        // Log files may sit directly in the tree or one folder below it
        ArrayList nested = new ArrayList();
        for (Object folder : folders) {
          CollectionsKt.addAll(nested, ArraysKt.toList(((DocumentFileNode) folder).children()));
        }
        List allDocuments = CollectionsKt.plus(topLevel, nested);
        ArrayList logDocuments = new ArrayList();

        for (Object element : allDocuments) {
          DocumentFileNode doc = (DocumentFileNode) element;
          String mt = AppPrefs.queryColumn(doc.context, doc.uri, "mime_type");
          // Directories and documents without a MIME type are skipped. The suffix test ignores
          // case, so LOG.TXT also qualifies. Folders deeper than one level are not searched.
          if (!"vnd.android.document/directory".equals(mt) && !TextUtils.isEmpty(mt)) {
            String name = AppPrefs.queryColumn(doc.context, doc.uri, "_display_name");
            if (name == null) {
              name = "";
            }
            if (StringsKt.endsWith(name, ".txt", true)) {
              logDocuments.add(element);
            }
          }
        }
        // Candidates keep the order given by NameComparator(0), which is also the upload order.
        List sortedDocuments = CollectionsKt.sortedWith(logDocuments, new NameComparator(0));
        ArrayList found = new ArrayList();
        candidates = found;
        Iterator documentIterator = sortedDocuments.iterator();

        while (documentIterator.hasNext()) {
          DocumentFileNode document = (DocumentFileNode) documentIterator.next();
          String file = AppPrefs.queryColumn(document.context, document.uri, "_display_name");
          Candidate candidate;
          if (file == null) {
            candidate = null;
          } else {
            Uri documentUri = document.uri;
            ContentResolver resolver = document.context.getContentResolver();
            // The size stays 0 if the _size query fails, returns no row or returns a null column.
            // Any exception, including one from a null cursor, is only logged. A size of 0 passes
            // the 64 MiB check, leaving the read to decide.
            long declaredSize = 0L;
            Cursor cursor = null;
            try {
              cursor = resolver.query(documentUri, new String[]{"_size"}, null, null, null);
              if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                  declaredSize = cursor.getLong(0);
                }
              }
            } catch (Exception e) {
              Log.w("DocumentFile", "Failed query: " + e);
            } finally {
              AppPrefs.closeQuietly(cursor);
            }
            // Bytes are not read here; the loader runs only for files that pass the size check.
            UriContentLoader loader = new UriContentLoader(this.worker, appContext, document);
            candidate = new Candidate(file, declaredSize, loader);
          }
          if (candidate != null) {
            found.add(candidate);
          }
        }
      } else {
        String percorsoCartella = AppPrefs.storagePath(appContext);
        if (percorsoCartella.length() > 0) {
          File cartellaFiles = new File(percorsoCartella);
          // A path that is not a directory yields no candidates, and listFiles returning null is
          // treated as an empty listing.
          if (cartellaFiles.isDirectory()) {
            File[] entries = cartellaFiles.listFiles();
            List topLevel = entries != null ? ArraysKt.toList(entries) : null;
            if (topLevel == null) {
              topLevel = EmptyList.INSTANCE;
            }
            ArrayList folders = new ArrayList();

            Iterator topIterator = topLevel.iterator();

            while (topIterator.hasNext()) {
              Object element = topIterator.next();
              if (((File) element).isDirectory()) {
                folders.add(element);
              }
            }

            ArrayList nested = new ArrayList();
            for (Object folder : folders) {
              File[] children = ((File) folder).listFiles();
              List childList = children != null ? ArraysKt.toList(children) : null;
              if (childList == null) {
                childList = EmptyList.INSTANCE;
              }
              CollectionsKt.addAll(nested, childList);
            }

            List allFiles = CollectionsKt.plus(topLevel, nested);
            ArrayList logFiles = new ArrayList();

            for (Object element : allFiles) {
              File logFile = (File) element;
              if (logFile.isFile()) {
                String name = logFile.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                if (StringsKt.endsWith(name, ".txt", true)) {
                  logFiles.add(element);
                }
              }
            }
            List sortedFiles = CollectionsKt.sortedWith(logFiles, new NameComparator(1));
            ArrayList found = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedFiles, 10));
            candidates = found;
            Iterator fileIterator = sortedFiles.iterator();

            while (fileIterator.hasNext()) {
              File logFile = (File) fileIterator.next();
              String fileName = logFile.getName();
              Intrinsics.checkNotNullExpressionValue(fileName, "getName(...)");
              // File.length returns 0 for a missing or unreadable file, so such a file also
              // reaches the loader.
              long declaredSize = logFile.length();
              FileContentLoader loader = new FileContentLoader(this.worker, logFile);
              found.add(new Candidate(fileName, declaredSize, loader));
            }
          } else {
            candidates = EmptyList.INSTANCE;
          }
        } else {
          candidates = EmptyList.INSTANCE;
        }
      }

      SharedPreferences preferences = AppPrefs.prefs(appContext);
      String scopeSelection = preferences.getString("scope", "all");

      //Filtering "today"
      if ((scopeSelection == null ? "all" : scopeSelection).equals("today")) {
        String oggi = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date());
        ArrayList todayFiles = new ArrayList();
        Iterator todayIterator = candidates.iterator();

        while (todayIterator.hasNext()) {
          Object element = todayIterator.next();
          Candidate candidate = (Candidate) element;
          MatchResult dateMatch = SyncWorker.DATE_PATTERN.find(candidate.name, 0);
          String fileDate = dateMatch != null ? dateMatch.getValue() : null;
          if (Intrinsics.areEqual(fileDate, oggi)) {
            todayFiles.add(element);
          }
        }

        candidates = todayFiles;
      }

      ArrayList notes = new ArrayList();
      // Scope is read again. When it is session, the candidates are replaced by the session list,
      // and a note line is added even if no file matches.
      String sel = AppPrefs.prefs(appContext).getString("scope", "all");
      if ((sel != null ? sel : "all").equals("session")) {
        String loginAt = AppPrefs.prefs(appContext).getString("login_at", "");
        if (loginAt == null) {
          loginAt = "";
        }
        List sessionFiles;
        // Without a recorded login time, the session scope selects nothing.
        if (loginAt.length() == 0) {
          sessionFiles = EmptyList.INSTANCE;
        } else {
          ArrayList matching = new ArrayList();
          sessionFiles = matching;
          Iterator sessionIterator = candidates.iterator();

          while (sessionIterator.hasNext()) {
            Object element = sessionIterator.next();
            String nome = ((Candidate) element).name;
            // Timestamp in the same "yyyy-MM-dd HH-mm-ss" shape as login_at
            String timestamp;
            // Groups 1 and 2 are joined with a space. A name with only a date gets 00-00-00, so a
            // file from the login day itself is kept only if login_at is exactly midnight. A name
            // with neither pattern becomes empty and is always dropped.
            MatchResult stamp = SyncWorker.DATETIME_PATTERN.find(nome, 0);
            if (stamp != null) {
              Object day = stamp.getGroupValues().get(1);
              Object time = stamp.getGroupValues().get(2);
              timestamp = day + " " + time;
            } else {
              MatchResult dateMatch = SyncWorker.DATE_PATTERN.find(nome, 0);
              if (dateMatch != null) {
                timestamp = dateMatch.getValue().concat(" 00-00-00");
              } else {
                timestamp = null;
              }
            }
            if (timestamp == null) {
              timestamp = "";
            }
            // Plain string comparison follows time order only because both strings share the
            // fixed-width layout.
            if (timestamp.compareTo(loginAt) >= 0) {
              matching.add(element);
            }
          }
        }
        // At most four candidates are listed, each rendered by ByteFormatter(1) and separated by
        // commas. An ellipsis character is added when there are more than four, and an empty list
        // shows a dash.
        String righe = CollectionsKt.joinToString(
                CollectionsKt.take(sessionFiles, 4),
                ", ",
                "",
                "",
                -1,
                "...",
                new ByteFormatter(1)
        ).concat(sessionFiles.size() > 4 ? "\u2026" : "");
        String riga = appContext.getString(R.string.sync_sessione, sessionFiles.size(), righe.length() == 0 ? "\u2014" : righe);
        Intrinsics.checkNotNullExpressionValue(riga, "getString(...)");
        notes.add(riga);
        candidates = sessionFiles;
      }

      ArrayList messages = new ArrayList();
      int importati = 0;
      int duplicati = 0;
      boolean daRiprovare = false;
      Iterator candidateIterator = candidates.iterator();

      //Evaluating single files
      files:
      while (candidateIterator.hasNext()) {
        Candidate candidate = (Candidate) candidateIterator.next();
        String nomeFile = candidate.name;
        // Files above 64 MiB are not uploaded
        if (candidate.size > 67108864L) {
          String msgFileTroppoGrande = appContext.getString(R.string.sync_troppo_grande, nomeFile);
          Intrinsics.checkNotNullExpressionValue(msgFileTroppoGrande, "getString(...)");
          messages.add(msgFileTroppoGrande);
          continue;
        }
        // Null or empty content counts as unreadable. It is reported on each run and never
        // uploaded.
        byte[] data = (byte[]) candidate.loader.invoke();
        if (data == null || data.length == 0) {
          String unreadable = appContext.getString(R.string.sync_illeggibile, nomeFile);
          Intrinsics.checkNotNullExpressionValue(unreadable, "getString(...)");
          messages.add(unreadable);
          continue;
        }
        // The digest identifies the file across runs regardless of its name. ByteFormatter(2)
        // renders each byte, and the parts are joined with no separator.
        byte[] fileDigest = MessageDigest.getInstance("SHA-256").digest(data);
        Intrinsics.checkNotNullExpressionValue(fileDigest, "digest(...)");
        String hashSha256 = ArraysKt.joinToString(
                fileDigest,
                "",
                "",
                "",
                -1,
                "...",
                new ByteFormatter(2)
        );
        // Digests already recorded are skipped silently and add no line to the report.
        if (AppPrefs.importedHashes(appContext).contains(hashSha256)) {
          continue;
        }
        SharedPreferences sharedPreferences = AppPrefs.prefs(appContext);
        String key = AppPrefs.prefKey(
                appContext,
                "suspended"
        );
        Set defaultValue = EmptySet.INSTANCE;
        // The set returned by getStringSet must not be modified, so it is copied before use.
        Set sospesi = sharedPreferences.getStringSet(key, defaultValue);
        Intrinsics.checkNotNull(sospesi);
        if (new LinkedHashSet(sospesi).contains(hashSha256)) {
          continue;
        }
        String urlServer = AppPrefs.baseUrl(appContext);
        String tokenPilota = AppPrefs.accessToken(appContext);
        String loginEmailPilot = AppPrefs
                .prefs(appContext)
                .getString("login_email", "");
        // An absent login_email becomes empty, which makes upload omit X-Pilot-Email.
        if (loginEmailPilot == null) {
          loginEmailPilot = "";
        }

        // In a registra run, every upload carries X-Register-Drone. An IOException from reading
        // the reply propagates out of the pass.
        UploadResult esito = DroneUploader.upload(appContext, urlServer, tokenPilota, nomeFile, data, registra, loginEmailPilot);
        // The switch goes by ordinal, so the cases depend on the declaration order in
        // UploadStatus: 0 IMPORTATO, 1 DUPLICATO, 2 DRONE_SCONOSCIUTO, 3 ERRORE_PERMANENTE, 4
        // RITENTA. Reordering the enum changes this mapping.
        switch (esito.status.ordinal()) {
          case 0:
            // Imported and duplicate files are only counted and get no per-file message.
            importati++;
            AppPrefs.rememberHash(appContext, hashSha256);
            break;
          case 1:
            ++duplicati;
            AppPrefs.rememberHash(appContext, hashSha256);
            break;
          case 2: {
            // Unknown drone: keep the file aside until a forced or registering run
            messages.add(esito.message);
            // The stored set is read again and copied, since the set from getStringSet must not be
            // changed. On later runs the digest is skipped at the suspended check until forza or
            // registra clears the set.
            Set stored = AppPrefs.prefs(appContext)
                    .getStringSet(AppPrefs.prefKey(appContext, "suspended"), defaultValue);
            Intrinsics.checkNotNull(stored);
            Set updated = new LinkedHashSet(stored);
            updated.add(hashSha256);
            AppPrefs.prefs(appContext)
                    .edit()
                    .putStringSet(AppPrefs.prefKey(appContext, "suspended"), updated)
                    .apply();
            break;
          }
          // A permanent error is reported once and its digest is recorded, so that file is not
          // sent again.
          case 3:
            messages.add(esito.message);
            AppPrefs.rememberHash(appContext, hashSha256);
            break;
          case 4:
            // Stop the batch and let the worker be retried later
            messages.add(esito.message);
            // Later files are not tried in this pass, but the counts and messages gathered so far
            // still go into the report.
            daRiprovare = true;
            break files;
          default:
            throw new NoWhenBranchMatchedException();
        }
      }

      // Counts appear only when non-zero, and both share one line, joined by a space.
      ListBuilder summaryParts = new ListBuilder(10);
      if (importati > 0) {
        String line = appContext.getString(R.string.sync_importati, importati);
        Intrinsics.checkNotNullExpressionValue(line, "getString(...)");
        summaryParts.add(line);
      }
      if (duplicati > 0) {
        String line = appContext.getString(R.string.sync_duplicati, duplicati);
        Intrinsics.checkNotNullExpressionValue(line, "getString(...)");
        summaryParts.add(line);
      }

      List summary = CollectionsKt.build(summaryParts);

      //Adding infos
      ArrayList lines = new ArrayList();
      // Report order is scope notes, then the count line, then per-file messages. When all are
      // empty, the fixed nothing-to-do text is used.
      lines.addAll(notes);
      if (!summary.isEmpty()) {
        lines.add(CollectionsKt.joinToString(summary, " ", "", "", -1, "...", null));
      }
      lines.addAll(messages);

      if (lines.isEmpty()) {
        String nothingToDo = appContext.getString(R.string.sync_niente);
        Intrinsics.checkNotNullExpressionValue(nothingToDo, "getString(...)");
        lines.add(nothingToDo);
      }

      // The report starts with a bracketed day/month hour:minute stamp on its own line. It is cut
      // to its first 4000 characters, so a long message list loses its tail.
      String text = StringsKt.take(
              "[" + new SimpleDateFormat("dd/MM HH:mm", Locale.ITALY)
                      .format(new Date()) + "]\n" + CollectionsKt.joinToString(
                      lines,
                      "\n",
                      "",
                      "",
                      -1,
                      "...",
                      null
              ),
              4000
      );
      // Each pass overwrites last_report, so only the latest report is kept.
      AppPrefs.prefs(appContext)
              .edit()
              .putString("last_report", text)
              .apply();

      // retry asks WorkManager to run the worker again later. Any other finish is a success, even
      // when some files failed.
      return daRiprovare ? ListenableWorker.Result.retry() : ListenableWorker.Result.success();
    } catch (Throwable thrown) {
      // Any throwable, including checked ones such as the IOException from DroneUploader.upload,
      // is rethrown as is rather than wrapped.
      throw rethrow(thrown);
    }
  }

  /**
   * The unchecked cast to T is erased, so checked exceptions pass through without a throws clause.
   * The RuntimeException return type lets callers write throw rethrow(...).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
