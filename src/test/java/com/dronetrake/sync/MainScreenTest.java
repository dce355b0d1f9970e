/*
 * Drives MainActivity through the role dialog shown when no role is saved, pairing by an account
 * with one or two organizations, pairing by guest code, and the messages for empty fields and
 * wrong credentials. The last test calls PairingApi.login and GuestPairCoroutine directly against
 * canned servers to fix how each answer becomes an ErrorResult.
 */
package com.dronetrake.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import app.pelbetix.ErrorResult;
import app.pelbetix.GuestPairCoroutine;
import app.pelbetix.PairingApi;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import prefs.AppPrefs;
import stubs.host.AppHost;

public class MainScreenTest extends AppTest {

    @Test
    public void launcherShowsTheScreenAndTheRoleChoiceSavesOperatore() {
        // No role is saved here, so launching shows the role choice, where item 1 is operatore.
        MainActivity activity = AppHost.launch().get();
        assertTrue(activity.findViewById(R.id.switch_radio) instanceof SwitchCompat);
        assertTrue(activity.findViewById(R.id.spinner_canali) instanceof Spinner);
        pick(1);
        assertEquals("operatore", AppPrefs.role(activity));
        assertTrue(text(activity, R.id.text_stato).contains("operatore"));
    }

    @Test
    public void cancellingTheRoleChoiceKeepsPilota() {
        MainActivity activity = AppHost.launch().get();
        // Cancelling the choice still stores pilota once the looper has run the cancel handling.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pilota", AppPrefs.role(activity));
    }

    @Test
    public void accountInOneOrganizationPairsAndSavesTheSession() throws Exception {
        MainActivity activity = launch("pilota");
        pair(activity, "pilota@example.org", "segreta");
        assertEquals(server.baseUrl(), AppPrefs.baseUrl(activity));
        assertEquals("Soccorso Alpino", prefs().getString("organization", ""));
        assertEquals("pilota@example.org", prefs().getString("login_email", ""));
        // The pairing time is stored as a date and a time joined by a space, with dashes between
        // hours, minutes and seconds.
        assertTrue(prefs().getString("login_at", "").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}-\\d{2}-\\d{2}"));
        assertTrue(text(activity, R.id.text_stato).contains("Soccorso Alpino"));
    }

    @Test
    public void accountInTwoOrganizationsSendsThePickedOne() throws Exception {
        MainActivity activity = launch("pilota");
        // A trailing slash on the server address still pairs.
        type(activity, R.id.edit_server, server.baseUrl() + "/");
        type(activity, R.id.edit_email, "coordinatore@example.org");
        type(activity, R.id.edit_password, "doppia");
        click(activity, R.id.button_collega);
        // This account belongs to two organizations, so a list dialog appears before any token is
        // saved, and item 1 is Protezione Civile.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pick(1);
        waitFor(() -> AppPrefs.accessToken(activity).length() > 0);
        assertEquals("Protezione Civile", prefs().getString("organization", ""));
    }

    @Test
    public void guestCodePairs() throws Exception {
        MainActivity activity = launch("operatore");
        type(activity, R.id.edit_server, server.baseUrl());
        // The organization is typed in lower case, yet the saved name is the server's "Soccorso
        // Alpino".
        type(activity, R.id.edit_org_ospite, "soccorso alpino");
        type(activity, R.id.edit_codice_ospite, "OSP123");
        click(activity, R.id.button_ospite);
        waitFor(() -> AppPrefs.isReady(activity));
        assertEquals("Soccorso Alpino", prefs().getString("organization", ""));
    }

    @Test
    public void failuresAreShownOnTheStatusLine() throws Exception {
        MainActivity activity = launch("pilota");
        click(activity, R.id.button_collega);
        // Empty fields are caught before any request, so the message is checked without waiting.
        assertEquals(activity.getString(R.string.campi_vuoti), text(activity, R.id.text_messaggio));
        type(activity, R.id.edit_server, server.baseUrl());
        type(activity, R.id.edit_email, "pilota@example.org");
        type(activity, R.id.edit_password, "sbagliata");
        click(activity, R.id.button_collega);
        waitFor(() -> text(activity, R.id.text_messaggio).equals("Credenziali non valide"));
        // A refused login leaves no token saved.
        assertEquals("", AppPrefs.accessToken(activity));
    }

    @Test
    public void pairingAnswersBecomeTheServerMessageTheStatusOrQuestionMark() throws Exception {
        // A non-JSON page gives "HTTP 502", esito "no" gives the server's message, and esito
        // "scegli_org" with nothing else gives "?".
        assertEquals(new ErrorResult("HTTP 502"), PairingApi.login(cannedServer(502, "<html>"), "a", "b", null));
        assertEquals(new ErrorResult("bloccato"), PairingApi.login(cannedServer(200, "{\"esito\":\"no\",\"message\":\"bloccato\"}"), "a", "b", null));
        assertEquals(new ErrorResult("?"), PairingApi.login(cannedServer(200, "{\"esito\":\"scegli_org\"}"), "a", "b", null));
        // For guest pairing, a 200 with ok false and a 403 with no body both give "HTTP" and the
        // status.
        assertEquals(new ErrorResult("HTTP 200"), new GuestPairCoroutine(cannedServer(200, "{\"ok\":false}"), "o", "c", null).invokeSuspend(Unit.INSTANCE));
        assertEquals(new ErrorResult("HTTP 403"), new GuestPairCoroutine(cannedServer(403, ""), "o", "c", null).invokeSuspend(Unit.INSTANCE));
    }
}
