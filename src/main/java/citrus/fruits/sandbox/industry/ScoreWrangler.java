/*
 * Sends score and kill-switch requests to the score server as JSON over HTTP and turns the answers
 * into callbacks. Each public method builds its path and body, then goes through send. For a 2xx
 * answer, send posts the body to the render thread, where the method's own callback parses it. Any
 * other status is logged and dropped, and a failed connection is only logged, so in both cases no
 * callback runs.
 */
package citrus.fruits.sandbox.industry;

import citrus.fruits.sandbox.AsyncCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Client of the score server, reached over HTTP through Gdx.net. Every answer is handed to its
 * callback on the render thread. A server that cannot be reached only leaves the callback
 * uncalled.
 */
public class ScoreWrangler
{
    /**
     * The server's address, set with -Dbeatbarrage.scoreServer=URL; by default this machine.
     */
    public static final String SERVER_URL = System.getProperty("beatbarrage.scoreServer", "http://localhost:8787");

    /**
     * The capitalised field names Player and Score are the JSON keys that Gson writes and reads,
     * so renaming them changes the wire format.
     */
    public static class ScoreData
    {
        public Player Player;
        public Score Score;

        public static class Player
        {
            public String username;
        }

        public static class Score
        {
            public int score;
        }
    }

    /**
     * Gson fills this from the answer's key of the same name; if the key is missing, it stays
     * false.
     */
    private static class KillSwitch
    {
        public boolean killSwitch;
    }

    /**
     * Ends the game when the server reports its kill switch on.
     */
    public static void checkKillSwitch()
    {
        send(Net.HttpMethods.GET, "/killswitch", null, new AsyncCallback()
        {
            @Override
            public void callBackAction(Object data)
            {
                // This runs on the render thread. A null or empty body parses to null, which
                // counts as off.
                KillSwitch killSwitch = new Gson().fromJson((String)data, KillSwitch.class);
                if (killSwitch != null && killSwitch.killSwitch)
                {
                    Gdx.app.log("ScoreWrangler", "Kill switch is on");
                    Gdx.app.exit();
                }
            }
        });
    }

    /**
     * Sends a score; the callback gets the level's name once the server has kept it.
     */
    public static void createScore(final AsyncCallback callback, final String levelName, String username, int score)
    {
        ScoreData data = new ScoreData();
        data.Player = new ScoreData.Player();
        data.Player.username = username;
        data.Score = new ScoreData.Score();
        data.Score.score = score;
        // The level name goes URL-encoded into the query. The answer's body is ignored, and the
        // caller gets back the level name it passed.
        send(Net.HttpMethods.POST, "/scores?level=" + encode(levelName), new Gson().toJson(data), new AsyncCallback()
        {
            @Override
            public void callBackAction(Object data)
            {
                callback.callBackAction(levelName);
            }
        });
    }

    /**
     * Fetches a level's scores; the callback gets them as a ScoreData[], highest first.
     */
    public static void getScores(final AsyncCallback callback, String levelName)
    {
        send(Net.HttpMethods.GET, "/scores?level=" + encode(levelName), null, new AsyncCallback()
        {
            @Override
            public void callBackAction(Object data)
            {
                // Gson maps the body's JSON array straight to ScoreData[], keeping the server's
                // order.
                callback.callBackAction(new Gson().fromJson((String)data, ScoreData[].class));
            }
        });
    }

    private static void send(String method, String path, String content, final AsyncCallback onAnswer)
    {
        HttpRequest request = new HttpRequest(method);
        request.setUrl(SERVER_URL + path);
        request.setHeader("Content-Type", "application/json");
        if (content != null)
            request.setContent(content);
        Gdx.net.sendHttpRequest(request, new HttpResponseListener()
        {
            @Override
            public void handleHttpResponse(HttpResponse httpResponse)
            {
                // Status and body are read here, on the thread that delivered the response, before
                // anything is posted. The body is final so the runnable can capture it.
                int status = httpResponse.getStatus().getStatusCode();
                final String body = httpResponse.getResultAsString();
                // Only 2xx counts as an answer. For example, 404 or 500 is logged and the callback
                // never runs.
                if (status < 200 || status >= 300)
                {
                    Gdx.app.log("ScoreWrangler", "Server answered " + status);
                    return;
                }
                // postRunnable hands the callback to the render thread, so Gdx.app.exit and the
                // game's screens are touched there.
                Gdx.app.postRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onAnswer.callBackAction(body);
                    }
                });
            }

            @Override
            public void failed(Throwable t)
            {
                // Connection errors end here with a log line, with no callback and no retry.
                Gdx.app.log("ScoreWrangler", "No answer from " + SERVER_URL + ": " + t);
            }
        });
    }

    private static String encode(String value)
    {
        try
        {
            // Java requires UTF-8 support, so the catch is not reached. For example, "Level 1"
            // becomes "Level+1".
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
