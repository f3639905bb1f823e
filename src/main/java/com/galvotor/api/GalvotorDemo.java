/*
 * Command-line demo of the API client: main builds a config with endpoint, user agent and basic
 * logging, creates a client, logs in, then requests the theme. Login must run first because it
 * stores the returned token in the same config object that the client's interceptor reads, so
 * later requests carry that token. The other demo methods each call one service endpoint and print
 * fields of the result.
 */
package com.galvotor.api;

import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.dto.PostDTO;
import com.galvotor.api.dto.RoleDTO;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.forms.PostForm;
import com.galvotor.api.utils.AuthUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class GalvotorDemo {
    /**
     * The endpoint can be overridden with the galvotor.api.url system property.
     */
    private static final String API_URL = System.getProperty("galvotor.api.url", "https://events.example");
    private static final String USER_AGENT = "Galvotor (Android 4.1) com.galvotor.zeristacon/781 (7.81)";

    public static void main(String[] args) throws IOException {
        // Basic setup
        ApiConfigImpl config = new ApiConfigImpl();
        config.setEndpoint(API_URL);
        config.setUserAgent(USER_AGENT);
        config.setLogLevel(HttpLoggingInterceptor.Level.BASIC);

        Galvotor apiClient = Galvotor.getInstance(config);

        // A GalvotorError prints its error body. Any other exception propagates out of main.
        try {
            demoLoginService(apiClient, config);
            demoTheme(apiClient, config);
        } catch (GalvotorError e) {
            System.out.println(e.getErrorBody());
        }
    }

    public static void demoLoginService(Galvotor apiClient, ApiConfigImpl config) {
        LoginForm form = new LoginForm();
        form.setEmail("demo-user");
        form.setPassword("PASSWORD");
        UserDTO user = AuthUtils.login(apiClient, form);

        // The interceptor reads this same config on every request, so setting the token here makes
        // later calls send X-Galvotor-Auth-Token.
        config.setToken(user.token);

        System.out.println(user.firstName);
    }

    public static void demoPostService(Galvotor apiClient, ApiConfigImpl config) throws IOException {
        GalvotorService service = apiClient.getService();

        PostForm form = new PostForm();
        form.setContent("Hello World");
        form.setDisplayValue("Post");
        form.setType("status");
        form.setOwnerId(31740l);
        form.setOwnerType("user");

        File attachment = new File("/Users/demo/Downloads/test.png");
        new FileInputStream(attachment);
        String medaType = "image/png";
        // The attachment is a request body typed image/png with the file's contents. It is added
        // to the form under the name test.png before the form's body is passed to createPost.
        RequestBody body = RequestBody.create(
                MediaType.parse(medaType), new File("/Users/demo/Downloads/test.png"));

        form.setAttachment("test.png", body);
        ZCall<PostDTO> postCall = service.createPost(form.getBody());

        PostDTO post = postCall.body();
        System.out.println(post.content);
    }

    public static void demoRoles(Galvotor apiClient, ApiConfigImpl config) throws IOException {
        GalvotorService service = apiClient.getService();

        ZCall<List<RoleDTO>> rolesCall = service.membershipRoles();
        List<RoleDTO> roles = rolesCall.body();

        // Prints one line per role; a role with id 3 and name Admin prints Role: (3, Admin).
        for(RoleDTO role : roles) {
            System.out.println("Role: (" + role.id + ", " + role.name + ")");
        }
    }

    public static void demoMyExhibitors(Galvotor apiClient, ApiConfigImpl config) {
        GalvotorService service = apiClient.getService();

        ZCall<List<ExhibitorDTO>> exhibitorsCall = service.myExhibitors();
        List<ExhibitorDTO> exhibitors = exhibitorsCall.body();

        // Prints two lines per exhibitor: its name and its emsActivated flag.
        for (ExhibitorDTO exhibitor : exhibitors) {
            System.out.println("Name: " + exhibitor.name);
            System.out.println("EMS Activated? " + exhibitor.emsActivated);
        }
    }

    public static void demoTheme(Galvotor apiClient, ApiConfigImpl config) {
        GalvotorService service = apiClient.getService();

        // main calls this after login, so the theme request carries the token that login stored,
        // unless that token is null or anonymous.
        ZCall<ThemeDTO> themeCall = service.theme();
        ThemeDTO theme = themeCall.body();
    }
}
