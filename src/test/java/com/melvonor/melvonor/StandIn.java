package com.melvonor.melvonor;

import android.content.Context;

import com.melvonor.melvonor.login.ServiceGenerator;
import com.melvonor.melvonor.login.endpoint.OAuthService;
import com.melvonor.melvonor.login.endpoint.TokenObject;
import com.melvonor.melvonor.login.jobs.WhoamiUpdate;
import com.melvonor.melvonor.login.utils.LoginTools;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test helper: runs the school's API stand-in (stubs/server) once for the test JVM, on port 443
 * with the build's keystore, serving JSON files that the tests write. The build's hosts file and
 * trust store (surefire's argLine) send the app's calls there.
 */
public final class StandIn {
    /** One stand-in for the JVM, whichever Robolectric sandbox (class loader) asks for it. */
    private static final String DATA = "standin.data";

    private StandIn() {
    }

    /** The data folder the running stand-in serves from (started on first use, emptied each time). */
    public static synchronized Path data() {
        try {
            Path data;
            if (System.getProperty(DATA) == null) {
                data = Files.createTempDirectory("standin-data");
                System.setProperty(DATA, data.toString());
                String keystore = Path.of("target", "standin", "standin.p12").toAbsolutePath().toString();
                Class.forName("CampusApiStandIn").getMethod("main", String[].class)
                        .invoke(null, (Object) new String[]{data.toString(), "443", keystore, "changeit"});
            } else {
                data = Path.of(System.getProperty(DATA));
                try (var files = Files.walk(data)) {
                    files.sorted(java.util.Comparator.reverseOrder()).filter(p -> !p.equals(data)).forEach(p -> p.toFile().delete());
                }
            }
            return data;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves json as the answer of the call at path (e.g. "whoami", "idcard/generate"). */
    public static void put(String path, String json) throws IOException {
        Path file = Path.of(System.getProperty(DATA)).resolve(path + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json, StandardCharsets.UTF_8);
    }

    /** The calls the stand-in got since data(), each as "path token profiles" or "token grant_type cookie". */
    public static List<String> calls() throws IOException {
        Path log = Path.of(System.getProperty(DATA)).resolve("calls.log");
        return Files.exists(log) ? Files.readAllLines(log) : List.of();
    }

    /** A sign-in code for user, as the school's sign-in page would hand it to the app. */
    public static String code(String user) throws IOException {
        Request request = new Request.Builder().url("https://api.example/school/oauth/code?user=" + user).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Tokens for user from the stand-in's token server, through the app's OAuth service. */
    public static TokenObject token(Context context, String user) throws IOException {
        return ServiceGenerator.createService(OAuthService.class, "https://api.example/school/oauth", null, context)
                .getAccessToken(OAuthService.GRANT_AUTHORIZATION_CODE, code(user), "YOUR_OAUTH2_CLIENT_ID", "https://school.callback.oauth.example")
                .execute().body();
    }

    /**
     * Signs a user in as OAuthCallBackActivity does (a code traded for tokens, then the profile of
     * the whoami answer given), terms accepted. Starts from an empty data folder.
     */
    public static void signIn(Context context, String whoami) throws IOException {
        data();
        put("whoami", whoami);
        LoginTools.setOAuth2Info(context, token(context, "jmartin"));
        if (!new WhoamiUpdate(context).updateWhoAmI()) throw new AssertionError("whoami refused");
        LoginTools.setCgu(context, Integer.parseInt(context.getString(R.string.cgu_version)));
    }
}
