/*
 * Plain JUnit tests, without Robolectric, of the equality of results from ug.a built from an a
 * instance and optional Options. Options is a minimal options type whose equals and hashCode
 * depend only on the account string, so the tests can tell value comparison from reference
 * comparison.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.common.api.a;

import org.junit.Test;

public class ugTest {
    /**
     * equals and hashCode both use only account, so equal options hash alike; a null account would
     * throw in both.
     */
    static class Options implements a.a_2 {
        final String account;

        Options(String account) {
            this.account = account;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Options && ((Options) o).account.equals(account);
        }

        @Override
        public int hashCode() {
            return account.hashCode();
        }
    }

    @Test
    public void keysWithOptionsCompareByApiAndOptions() {
        a<Options> api = new a<>("Drive.API");
        // Same a instance plus equal Options must give equal results with equal hash codes. A
        // different account, or a different a named "Games.API", must give unequal ones. first.a()
        // returns the name given to a's constructor.
        ug<Options> first = ug.a(api, new Options("me"));
        ug<Options> second = ug.a(api, new Options("me"));
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        assertNotEquals(first, ug.a(api, new Options("you")));
        assertNotEquals(first, ug.a(new a<Options>("Games.API"), new Options("me")));
        assertEquals("Drive.API", first.a());
    }

    @Test
    public void keyWithoutOptionsEqualsOnlyItself() {
        a<Options> api = new a<>("Drive.API");
        // Without options the result equals only itself: a second ug.a(api) and ug.a(api, null)
        // both compare unequal.
        ug<Options> key = ug.a(api);
        assertEquals(key, key);
        assertNotEquals(key, ug.a(api));
        assertNotEquals(key, ug.a(api, null));
    }
}
