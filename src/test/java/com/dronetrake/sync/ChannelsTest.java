/*
 * Checks the channel list and the live controls through the main screen. It also calls
 * ChannelsCoroutine and ApiRequests.postJson directly against the seeded server or a canned one,
 * to pin down how each kind of answer becomes a result or an error text.
 */
package com.dronetrake.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import app.pelbetix.ApiRequests;
import app.pelbetix.ChannelList;
import app.pelbetix.ChannelsCoroutine;
import app.pelbetix.LinkedResult;
import app.pelbetix.PairingApi;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class ChannelsTest extends AppTest {

    /**
     * invokeSuspend is called straight on the coroutine with no completion, and its return value
     * is cast to the ChannelList it yields.
     */
    private static ChannelList channels(String baseUrl, String token, boolean bodycam) {
        return (ChannelList) new ChannelsCoroutine(baseUrl, token, bodycam, null).invokeSuspend(Unit.INSTANCE);
    }

    @Test
    public void channelsAreListedAndTheLiveStartsAndStops() throws Exception {
        MainActivity activity = launch("pilota");
        pair(activity, "pilota@example.org", "segreta");
        Spinner spinner = activity.findViewById(R.id.spinner_canali);
        click(activity, R.id.button_canali);
        // The seed gives this account two channels, and the list fills only after the answer
        // arrives, hence the wait.
        waitFor(() -> spinner.getCount() == 2);
        assertEquals("Soccorso Alpino · radiocomando offline", text(activity, R.id.text_canali));
        spinner.setSelection(1);
        click(activity, R.id.button_diretta);
        waitFor(() -> activity.active);
        assertEquals("Drone Sud  •  IN DIRETTA", spinner.getSelectedItem().toString());
        assertEquals(activity.getString(R.string.ferma_diretta), text(activity, R.id.button_diretta));
        click(activity, R.id.button_diretta);
        waitFor(() -> text(activity, R.id.text_messaggio).equals("Diretta fermata") && !activity.active);
        assertEquals("Drone Sud", spinner.getSelectedItem().toString());
    }

    @Test
    public void operatoreGetsTheBodycams() {
        LinkedResult pairing = (LinkedResult) PairingApi.login(server.baseUrl(), "pilota@example.org", "segreta", null);
        // The third argument, true, asks for the bodycams; with this token the seed has exactly
        // one.
        List list = (List) channels(server.baseUrl(), pairing.token, true).channels;
        assertEquals(1, list.size());
        assertEquals("Bodycam Squadra A", list.get(0).toString());
    }

    @Test
    public void channelAnswersThatAreNoListBecomeErrors() throws Exception {
        // Error texts arise in three ways: a body that isn't JSON gives "risposta illeggibile", a
        // JSON message is used as it stands, and JSON without one gives "HTTP" and the status.
        assertEquals("risposta illeggibile", channels(cannedServer(500, "<html>"), "t", false).error);
        assertEquals("manutenzione", channels(cannedServer(503, "{\"message\":\"manutenzione\"}"), "t", false).error);
        assertEquals("HTTP 404", channels(cannedServer(404, "{}"), "t", false).error);
        // A 200 answer with no channels array becomes an empty list with no error and the radio
        // offline.
        ChannelList empty = channels(cannedServer(200, "{\"organization\":\"O\"}"), "t", false);
        assertNull(empty.error);
        assertTrue(((List) empty.channels).isEmpty());
        assertFalse(empty.radioOnline);
        // An entry without an id becomes no error text: the JSONException reaches the caller.
        try {
            channels(cannedServer(200, "{\"channels\":[{\"name\":\"senza id\"}]}"), "t", false);
            throw new AssertionError("an entry without id is accepted");
        } catch (Exception e) {
            assertTrue(e instanceof JSONException);
        }
    }

    @Test
    public void postJsonGivesSuccessAndText() throws Exception {
        // A 204 with an empty body is a success with the text "HTTP 204"; a 404 with a message is
        // a failure carrying that message.
        assertEquals(new Pair(true, "HTTP 204"), ApiRequests.postJson(cannedServer(204, ""), "t", new JSONObject()));
        assertEquals(new Pair(false, "Canale non trovato"), ApiRequests.postJson(cannedServer(404, "{\"message\":\"Canale non trovato\"}"), "t", new JSONObject()));
        // Port 1 on loopback refuses the connection, and this comes back as a failure with
        // non-empty text, not as an exception.
        Pair unreachable = ApiRequests.postJson("http://127.0.0.1:1", "t", new JSONObject());
        assertEquals(false, unreachable.getFirst());
        assertTrue(((String) unreachable.getSecond()).length() > 0);
    }
}
