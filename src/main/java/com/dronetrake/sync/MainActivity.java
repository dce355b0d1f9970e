/*
 * Wires the single screen's buttons to pairing, folder detection, sync and channel actions. Each
 * action either enqueues a WorkManager job or launches a NetworkStepAction whose result comes back
 * to one of the show methods here. Pairing stores base URL, token and organization in AppPrefs,
 * and the channel and live calls read them back after checking AppPrefs.isReady. The channels list
 * and the spinner position together define the selected channel, and active mirrors that channel's
 * live flag to label the live button. A preference listener, registered only between onStart and
 * onStop, redraws the state whenever last_report changes.
 */
package com.dronetrake.sync;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.pelbetix.ActivityResultHandler;
import app.pelbetix.ChannelList;
import app.pelbetix.ChannelsCoroutine;
import app.pelbetix.ErrorResult;
import app.pelbetix.Channel;
import app.pelbetix.FlightRecordLocator;
import app.pelbetix.GuestPairCoroutine;
import app.pelbetix.LinkedResult;
import app.pelbetix.LiveToggleCoroutine;
import app.pelbetix.LocationSwitchListener;
import app.pelbetix.LoginCoroutine;
import app.pelbetix.OrgChoiceResult;
import app.pelbetix.PairResult;
import app.pelbetix.PilotCancelListener;
import app.pelbetix.ProtoKeyParser;
import app.pelbetix.RoleChooserListener;
import app.pelbetix.OrgChoiceListener;
import app.pelbetix.StorageAppEntry;
import app.pelbetix.NetworkStepAction;
import app.pelbetix.SystemHelper;

import documents.DocumentFileNode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import prefs.AppPrefs;
import support.FlightSyncUtils;

/** The app's screen: role, pairing, log folder and sync, channels and live, position sharing. */
public final class MainActivity extends AppCompatActivity {

    /** Whether the selected channel is live: the live button then stops it. */
    public boolean active;
    /**
     * Starts empty, so selectedChannel returns null until the first channel list arrives.
     */
    public List channels = EmptyList.INSTANCE;
    public ActivityResultLauncher locationPermissionLauncher;
    private ActivityResultLauncher folderLauncher;
    private ActivityResultLauncher storageLauncher;
    /**
     * Reacts only to the last_report key and ignores every other preference change.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener reportListener = (prefs, key) -> {
        if ("last_report".equals(key)) {
            refreshState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // One ProtoKeyParser instance serves both as the window insets listener and as the
        // callback of the notification permission request.
        ProtoKeyParser callbacks = new ProtoKeyParser(0);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), callbacks);
        // Each launcher gets its own ActivityResultHandler mode: 1 for location permission, 0 for
        // the chosen folder, 2 for storage permission. Registration must happen here, before the
        // activity is started.
        locationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultHandler(this, 1));
        folderLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), new ActivityResultHandler(this, 0));
        storageLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultHandler(this, 2));
        ActivityResultLauncher notificationLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), callbacks);
        // Notifications became a runtime permission in Android 13, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            notificationLauncher.launch("android.permission.POST_NOTIFICATIONS");
        }
        FlightSyncUtils.prepare(this);

        findViewById(R.id.button_ruolo).setOnClickListener(v -> chooseRole());
        findViewById(R.id.button_collega).setOnClickListener(v -> login());
        findViewById(R.id.button_ospite).setOnClickListener(v -> guestPair());
        // A null starting location opens the system folder picker at its default place.
        findViewById(R.id.button_cartella).setOnClickListener(v -> folderLauncher.launch(null));
        findViewById(R.id.button_rileva).setOnClickListener(v -> detectApp());
        findViewById(R.id.button_sincronizza).setOnClickListener(v -> startSync(false));
        findViewById(R.id.button_forza).setOnClickListener(v -> startSync(true));
        findViewById(R.id.button_canali).setOnClickListener(v -> refreshChannels());
        findViewById(R.id.button_diretta).setOnClickListener(v -> toggleLive());
        SwitchCompat switchRadio = findViewById(R.id.switch_radio);
        switchRadio.setOnCheckedChangeListener(new LocationSwitchListener(switchRadio, this));
        RadioGroup scope = findViewById(R.id.gruppo_ambito);
        String savedScope = AppPrefs.prefs(this).getString("scope", "all");
        // Any saved value other than today or session, including the default, selects the all
        // button.
        scope.check("today".equals(savedScope) ? R.id.radio_oggi : "session".equals(savedScope) ? R.id.radio_sessione : R.id.radio_tutti);
        scope.setOnCheckedChangeListener((group, id) -> AppPrefs.prefs(this).edit()
                .putString("scope", id == R.id.radio_oggi ? "today" : id == R.id.radio_sessione ? "session" : "all").apply());
        ((Spinner) findViewById(R.id.spinner_canali)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateActive();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                updateActive();
            }
        });

        // An empty role means none was chosen yet, so the role dialog opens on its own.
        if (AppPrefs.role(this).length() == 0) {
            chooseRole();
        }
        refreshState();
        updateFolderStatus();
        refreshFiles();
        // The launching intent may carry shared files; later intents go through onNewIntent.
        shareFiles(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Shared files in a new intent take the same path as those of the launching intent.
        shareFiles(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener only fires while the activity is started. The refreshState call catches
        // reports written while it was stopped.
        AppPrefs.prefs(this).registerOnSharedPreferenceChangeListener(reportListener);
        refreshState();
    }

    @Override
    protected void onStop() {
        AppPrefs.prefs(this).unregisterOnSharedPreferenceChangeListener(reportListener);
        super.onStop();
    }

    /** Shows the role, the paired organization, the last report and the position switch. */
    public void refreshState() {
        String role = AppPrefs.role(this);
        // The stored organization is shown only while AppPrefs.isReady holds; otherwise the
        // not-connected text replaces it. An empty role is shown as a dash.
        String organization = AppPrefs.prefs(this).getString("organization", "");
        ((TextView) findViewById(R.id.text_stato)).setText(getString(R.string.stato,
                role.length() == 0 ? "\u2014" : role,
                AppPrefs.isReady(this) ? organization : getString(R.string.non_collegato)));
        ((TextView) findViewById(R.id.text_report)).setText(AppPrefs.prefs(this).getString("last_report", ""));
        ((SwitchCompat) findViewById(R.id.switch_radio)).setChecked(PosizioneService.running);
    }

    public void setStatusText(String text) {
        ((TextView) findViewById(R.id.text_messaggio)).setText(text);
    }

    private void chooseRole() {
        // Offers the pilot and operator strings in that order; the click index and a cancel are
        // handled by RoleChooserListener and PilotCancelListener.
        new AlertDialog.Builder(this)
                .setTitle(R.string.scegli_ruolo)
                .setItems(new String[]{getString(R.string.ruolo_pilota), getString(R.string.ruolo_operatore)}, new RoleChooserListener(this))
                .setOnCancelListener(new PilotCancelListener(this))
                .show();
    }

    private String field(int id) {
        // Trimmed, so a field holding only spaces counts as empty in the checks that follow.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void launch(Function2 block) {
        // Uses the lifecycle scope, so the coroutine is cancelled when the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    private void login() {
        String baseUrl = serverUrl();
        String email = field(R.id.edit_email);
        String password = field(R.id.edit_password);
        // All three fields are required; otherwise nothing is sent.
        if (baseUrl.length() == 0 || email.length() == 0 || password.length() == 0) {
            setStatusText(getString(R.string.campi_vuoti));
            return;
        }
        // Email and password travel with the action so that a successful pairing can store the
        // email and an organization choice can repeat the login.
        launch(new NetworkStepAction(this, 0, baseUrl, email, password, new LoginCoroutine(baseUrl, email, password, null), null));
    }

    private void guestPair() {
        String baseUrl = serverUrl();
        String organization = field(R.id.edit_org_ospite);
        String code = field(R.id.edit_codice_ospite);
        if (baseUrl.length() == 0 || organization.length() == 0 || code.length() == 0) {
            setStatusText(getString(R.string.campi_vuoti));
            return;
        }
        // Guest pairing passes an empty email and password, so a link made this way stores an
        // empty login_email.
        launch(new NetworkStepAction(this, 0, baseUrl, "", "", new GuestPairCoroutine(baseUrl, organization, code, null), null));
    }

    private String serverUrl() {
        String url = field(R.id.edit_server);
        // Removes only one trailing slash: host/ becomes host, while host// keeps host/.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** A pairing's answer: saved, offered as a choice of organizations, or shown as an error. */
    public void showPairResult(PairResult result, String baseUrl, String email, String password) {
        if (result instanceof LinkedResult) {
            LinkedResult linked = (LinkedResult) result;
            // apply writes asynchronously, but the in-memory preferences change at once, so
            // refreshState below already sees the new organization.
            AppPrefs.prefs(this).edit()
                    .putString("base_url", baseUrl)
                    .putString("token", linked.token)
                    .putString("organization", linked.organization)
                    .putString("login_email", email)
                    .putString("login_at", new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.US).format(new Date()))
                    .apply();
            setStatusText(getString(R.string.collegato, linked.organization));
            refreshState();
        } else if (result instanceof OrgChoiceResult) {
            // Each entry is a Pair whose second item is the display name. The dialog index equals
            // the list index, which OrgChoiceListener passes on.
            ArrayList organizations = ((OrgChoiceResult) result).organizations;
            String[] names = new String[organizations.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = (String) ((Pair) organizations.get(i)).getSecond();
            }
            new AlertDialog.Builder(this)
                    .setTitle(R.string.scegli_org)
                    .setItems(names, new OrgChoiceListener(this, baseUrl, email, password, organizations))
                    .show();
        } else {
            // Any result that is neither linked nor a choice is taken to be an ErrorResult;
            // another subtype would fail this cast.
            setStatusText(((ErrorResult) result).message);
        }
    }

    private void detectApp() {
        // Above Android 10 the legacy storage permission is not requested and detection runs at
        // once; detectAutoPath still checks the permission itself.
        if (FlightRecordLocator.hasStoragePermission(this) || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            detectAutoPath();
            updateFolderStatus();
            refreshFiles();
        } else {
            // On Android 10 or lower without permission, the request goes out and
            // ActivityResultHandler mode 2 receives the answer.
            storageLauncher.launch("android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    /** Takes the installed drone app's folder as the log folder, where storage may be read. */
    public void detectAutoPath() {
        StorageAppEntry app = FlightRecordLocator.findInstalledApp(this);
        if (app == null) {
            setStatusText(getString(R.string.nessuna_app));
        } else if (FlightRecordLocator.hasStoragePermission(this)) {
            // The app's relative path is resolved under the external storage root. It is stored
            // only when storage may be read; otherwise the status line just tells where the app
            // was found.
            String path = new File(Environment.getExternalStorageDirectory(), app.path).getPath();
            AppPrefs.prefs(this).edit().putString("storage_path", path).apply();
        } else {
            setStatusText(getString(R.string.app_trovata, app.label, app.path));
        }
    }

    public void updateFolderStatus() {
        String tree = AppPrefs.treeUri(this);
        // A chosen document tree wins over a detected storage path. The tree URI is decoded only
        // for display.
        String folder = tree.length() > 0 ? Uri.decode(tree) : AppPrefs.storagePath(this);
        ((TextView) findViewById(R.id.text_cartella)).setText(folder.length() > 0
                ? getString(R.string.cartella, folder) : getString(R.string.nessuna_cartella));
    }

    /** Lists the logs that a sync would read: .txt files in the folder and one level below. */
    public void refreshFiles() {
        // Collects bare file names without folders. They are sorted and joined one per line, and
        // the -1 limit keeps every name.
        ArrayList<String> names = new ArrayList<>();
        String tree = AppPrefs.treeUri(this);
        if (tree.length() > 0) {
            Uri treeUri = Uri.parse(tree);
            // The tree URI is not itself a document, so the root's document URI is built from its
            // tree id. Depth 1 lists root/a.txt and root/sub/a.txt, but not root/sub/deeper/a.txt.
            listLogs(new DocumentFileNode(this, DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri))), names, 1);
        } else if (AppPrefs.storagePath(this).length() > 0) {
            listLogs(new File(AppPrefs.storagePath(this)), names, 1);
        }
        ((TextView) findViewById(R.id.text_file)).setText(names.isEmpty()
                ? getString(R.string.nessun_file) : CollectionsKt.joinToString(CollectionsKt.sorted(names), "\n", "", "", -1, "...", null));
    }

    private void listLogs(DocumentFileNode folder, List<String> names, int depth) {
        for (DocumentFileNode child : folder.children()) {
            // Name and MIME type come from two separate queries. An entry with a null name is
            // never taken as a log.
            String name = AppPrefs.queryColumn(this, child.uri, "_display_name");
            if (DocumentsContract.Document.MIME_TYPE_DIR.equals(AppPrefs.queryColumn(this, child.uri, "mime_type"))) {
                // A directory recurses while depth remains and is never listed itself.
                if (depth > 0) {
                    listLogs(child, names, depth - 1);
                }
            } else if (name != null && name.toLowerCase(Locale.ROOT).endsWith(".txt")) {
                names.add(name);
            }
        }
    }

    private void listLogs(File folder, List<String> names, int depth) {
        File[] children = folder.listFiles();
        // listFiles returns null for a missing or unreadable folder, which is treated as empty.
        for (File child : children != null ? children : new File[0]) {
            // A directory at depth 0 falls through to the next test, fails isFile and is skipped.
            if (child.isDirectory() && depth > 0) {
                listLogs(child, names, depth - 1);
            } else if (child.isFile() && child.getName().toLowerCase(Locale.ROOT).endsWith(".txt")) {
                names.add(child.getName());
            }
        }
    }

    private boolean registerDrones() {
        return ((CheckBox) findViewById(R.id.check_registra)).isChecked();
    }

    private void startSync(boolean force) {
        // The keys forza and registra carry the force flag and the checkbox to SyncWorker.
        Data input = new Data.Builder().putBoolean("forza", force).putBoolean("registra", registerDrones()).build();
        // Unique work under one name with REPLACE, so a new tap cancels an unfinished sync and
        // starts over.
        WorkManager.getInstance(this).enqueueUniqueWork("sync", ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(SyncWorker.class).setInputData(input).build());
        setStatusText(getString(R.string.sincronizzazione_avviata));
    }

    /** Files shared into the app (one or many) go to SharedFilesWorker. */
    private void shareFiles(Intent intent) {
        ArrayList<Uri> streams = new ArrayList<>();
        // ACTION_SEND carries one stream and ACTION_SEND_MULTIPLE a list. Any other intent, such
        // as a plain launch, adds nothing and returns below.
        if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            streams.add(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()) && intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM) != null) {
            streams.addAll(intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        }
        if (streams.isEmpty()) {
            return;
        }
        // Data holds only primitives and strings, so the URIs travel as their string forms.
        String[] uris = new String[streams.size()];
        for (int i = 0; i < uris.length; i++) {
            uris[i] = streams.get(i).toString();
        }
        Data input = new Data.Builder().putStringArray("uris", uris).putBoolean("registra", registerDrones()).build();
        // A plain enqueue, not unique work, so each share becomes its own job.
        WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(SharedFilesWorker.class).setInputData(input).build());
        setStatusText(getString(R.string.file_condivisi));
    }

    private void refreshChannels() {
        // Listing channels needs a stored pairing; without one nothing is sent.
        if (!AppPrefs.isReady(this)) {
            setStatusText(getString(R.string.setup_drone_id_error_required));
            return;
        }
        String baseUrl = AppPrefs.baseUrl(this);
        // The bodycam flag is true only for the operatore role.
        boolean bodycam = "operatore".equals(AppPrefs.role(this));
        launch(new NetworkStepAction(this, 1, baseUrl, "", "", new ChannelsCoroutine(baseUrl, AppPrefs.accessToken(this), bodycam, null), null));
    }

    private Channel selectedChannel() {
        // getOrNull turns an empty list, or the spinner's -1 no-selection position, into null.
        return (Channel) CollectionsKt.getOrNull(channels, ((Spinner) findViewById(R.id.spinner_canali)).getSelectedItemPosition());
    }

    /** The channel list: the spinner keeps the channel that was selected. */
    public void showChannels(ChannelList list) {
        // The error is shown, but the list, which may be empty, is still applied below.
        if (list.error != null) {
            setStatusText(list.error);
        }
        // Read before channels is replaced, because selectedChannel looks up the spinner position
        // in the current list.
        Channel selected = selectedChannel();
        channels = list.channels;
        Spinner spinner = findViewById(R.id.spinner_canali);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, channels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Restores the old selection by id rather than position. If that channel is gone, the
        // position set by the new adapter stays.
        for (int i = 0; selected != null && i < channels.size(); i++) {
            if (((Channel) channels.get(i)).id == selected.id) {
                spinner.setSelection(i);
            }
        }
        ((TextView) findViewById(R.id.text_canali)).setText(getString(R.string.canali, list.organization,
                getString(list.radioOnline ? R.string.online : R.string.offline)));
        // Relabels the live button for whatever is now selected.
        updateActive();
    }

    private void updateActive() {
        Channel channel = selectedChannel();
        // No selection counts as not live, so the button then offers a start.
        active = channel != null && channel.live;
        ((TextView) findViewById(R.id.button_diretta)).setText(active ? R.string.ferma_diretta : R.string.avvia_diretta);
    }

    private void toggleLive() {
        Channel channel = selectedChannel();
        // Needs both a pairing and a selected channel.
        if (!AppPrefs.isReady(this) || channel == null) {
            setStatusText(getString(R.string.log_radiocomando_offline));
            return;
        }
        String baseUrl = AppPrefs.baseUrl(this);
        // Kind 2, so the step's Pair answer comes back to showLiveAnswer.
        launch(new NetworkStepAction(this, 2, baseUrl, "", "", new LiveToggleCoroutine(this, baseUrl, AppPrefs.accessToken(this), channel, null), null));
    }

    /** The server's answer to a live start or stop; the channels are read again to follow it. */
    public void showLiveAnswer(Pair answer) {
        setStatusText((String) answer.getSecond());
        // Re-reading the channels refreshes each live flag, and through updateActive the button
        // label.
        refreshChannels();
    }

    /** Starts sharing the position for the selected channel. */
    public void startSelectedChannel() {
        Channel channel = selectedChannel();
        // With no selection, no service is started.
        if (channel == null) {
            return;
        }
        // The id goes in the channel_id extra that PosizioneService.onStartCommand reads.
        SystemHelper.startForegroundService(this, new Intent(this, PosizioneService.class).putExtra("channel_id", channel.id));
    }
}
