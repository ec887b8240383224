package com.talvimex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.junit.Test;

public class DeepLinkTest extends LuaBridgeTest {
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void linkParametersReachLua() {
        start(link("https://talvimex.example/open?room=42&from=share"));
        assertEquals("room=42&from=share", deeplink_api.get_link_params_info());

        // The callback id is set only before the second link, so Lua shows that single call,
        // room=7, and not the launch query.
        deeplink_api.set_get_page_link_info_callback(21);
        controller.newIntent(link("https://talvimex.example/open?room=7"));
        assertEquals("room=7", deeplink_api.get_link_params_info());
        assertEquals(List.of("21 room=7"), lua());

        deeplink_api.clean_link_params_info();
        assertEquals("", deeplink_api.get_link_params_info());
        deeplink_api.set_get_page_link_info_callback(0);
    }

    @Test
    public void shareLinkReachesLua() {
        String prefix = "https://talvimex.page.link";
        deeplink_api.generate_firebase_page_link("https://talvimex.example/room/42", prefix,
                "https://talvimex.example/get", "Join my room", 31);
        deeplink_api.generate_firebase_page_link("https://talvimex.example/room/42", prefix, "", "", 32);
        deeplink_api.generate_firebase_page_link("https://talvimex.example/room/42", "http://talvimex.page.link",
                "https://talvimex.example/get", "Join my room", 33);
        List<String> calls = lua();
        assertEquals(3, calls.size());
        String full = calls.get(0);
        String bare = calls.get(1);
        // \w{4} matches the four-character code after the prefix. With no title or fallback the
        // long link differs, so the two short links must differ too.
        assertTrue(full, full.matches("31 " + prefix + "/\\w{4}"));
        assertTrue(bare, bare.matches("32 " + prefix + "/\\w{4}"));
        // substring(3) drops the "31 " and "32 " ids before comparing the links.
        assertNotEquals(full.substring(3), bare.substring(3));
        // An http prefix fails the build, and Lua still gets callback 33, but with an empty link.
        assertEquals("33 ", calls.get(2));
    }
}
