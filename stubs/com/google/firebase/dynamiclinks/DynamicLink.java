// Stand-in for Firebase Dynamic Links' DynamicLink and its builders: that service's server is
// gone, so the builder assembles the long link itself, from the link, the domain prefix and the
// parameters that were set, and makes the short link from it: the prefix, "/" and a 4-character
// code computed from the long link. A missing link, or a prefix that is not an https URL, fails
// the Task.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicLink {
    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private final Map<String, String> parameters = new LinkedHashMap<>();

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            return add(androidParameters);
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            return add(iosParameters);
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            return add(socialMetaTagParameters);
        }

        private Builder add(Parameters part) {
            parameters.putAll(part.parameters);
            return this;
        }

        /**
         * The suffix argument is ignored: the path is always four characters, where Firebase's
         * service chooses a short or a longer, unguessable path from it.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            Uri prefix = domainUriPrefix == null ? null : Uri.parse(domainUriPrefix);
            if (link == null || prefix == null || !"https".equals(prefix.getScheme()) || prefix.getHost() == null) {
                return Tasks.forException(new IllegalArgumentException("need a link and an https domain prefix"));
            }
            Uri.Builder longLink = prefix.buildUpon().appendQueryParameter("link", link.toString());
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                longLink.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
            int codes = 36 * 36 * 36 * 36;
            String code = Integer.toString(codes + Math.floorMod(longLink.build().toString().hashCode(), codes), 36);
            final Uri shortLink = Uri.parse(domainUriPrefix + "/" + code.substring(1));
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }
            });
        }
    }

    /** The query parameters that one part adds to the long link. */
    static class Parameters {
        final Map<String, String> parameters = new LinkedHashMap<>();
    }

    public static final class AndroidParameters extends Parameters {
        public static final class Builder {
            private final AndroidParameters built = new AndroidParameters();

            public Builder(String packageName) {
                built.parameters.put("apn", packageName);
            }

            public Builder setFallbackUrl(Uri fallbackUrl) {
                built.parameters.put("afl", fallbackUrl.toString());
                return this;
            }

            public AndroidParameters build() {
                return built;
            }
        }
    }

    public static final class IosParameters extends Parameters {
        public static final class Builder {
            private final IosParameters built = new IosParameters();

            public Builder(String bundleId) {
                built.parameters.put("ibi", bundleId);
            }

            public Builder setAppStoreId(String appStoreId) {
                built.parameters.put("isi", appStoreId);
                return this;
            }

            public Builder setFallbackUrl(Uri fallbackUrl) {
                built.parameters.put("ifl", fallbackUrl.toString());
                return this;
            }

            public IosParameters build() {
                return built;
            }
        }
    }

    public static final class SocialMetaTagParameters extends Parameters {
        public static final class Builder {
            private final SocialMetaTagParameters built = new SocialMetaTagParameters();

            public Builder setTitle(String title) {
                built.parameters.put("st", title);
                return this;
            }

            public SocialMetaTagParameters build() {
                return built;
            }
        }
    }
}
