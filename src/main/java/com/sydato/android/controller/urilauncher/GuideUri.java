package com.sydato.android.controller.urilauncher;

import android.net.Uri;
import android.os.Bundle;

import java.util.List;

/**
 * An app address within a guide, gb://guide/GUIDE_ID/MODULE[/CONTENT_ID]/...?KEY=VALUE: the guide,
 * the modules with their content, and the parameters.
 */
public class GuideUri {

    /** A module of the address, with the id of its content or -1. */
    public static class Segment {
        public final String moduleName;
        /**
         * -1 means the address gave no content id for this module.
         */
        public final int contentId;

        public Segment(String moduleName) {
            this(moduleName, -1);
        }

        public Segment(String moduleName, int contentId) {
            this.moduleName = moduleName;
            this.contentId = contentId;
        }
    }

    /** The parameters of the address. */
    public static class Parameters {
        public final Bundle values;

        public Parameters(Bundle values) {
            this.values = values;
        }
    }

    public final int guideId;
    public final Segment[] segments;
    public final Parameters parameters;

    public GuideUri(int guideId, Segment[] segments, Parameters parameters) {
        this.guideId = guideId;
        this.segments = segments;
        this.parameters = parameters;
    }

    /** Reads a gb://guide/ address; anything else is a ValidationException. */
    public static GuideUri parse(String gbUri) {
        Uri uri = Uri.parse(gbUri);
        // Only the host is checked here, not the scheme, so any scheme with host guide passes.
        if (!"guide".equals(uri.getHost())) {
            throw new UriLauncher.ValidationException("Not a guide address: " + gbUri);
        }
        List<String> path = uri.getPathSegments();
        GuideUriBuilder builder;
        try {
            // An empty path gives guide id -1, which hasGuideId later rejects. A first segment
            // that is not a number fails here, and so does a number too large for an int.
            builder = new GuideUriBuilder(path.isEmpty() ? -1 : Integer.parseInt(path.get(0)));
        } catch (NumberFormatException e) {
            throw new UriLauncher.ValidationException("No valid guide id found.");
        }
        for (int i = 1; i < path.size(); i++) {
            String name = path.get(i);
            // A segment followed by an all-digit segment takes that segment as its content id and
            // skips past it. Example: path 12/event/345/map gives guide 12, then event with 345,
            // then map with -1. A run of digits too long for an int makes this parseInt throw
            // NumberFormatException, which is not caught here.
            if (i + 1 < path.size() && path.get(i + 1).matches("\\d+")) {
                builder.addSegment(name, Integer.parseInt(path.get(++i)));
            } else {
                builder.addSegment(name);
            }
        }
        // Each key is read once through getQueryParameter, so a key repeated in the query
        // contributes only its first value.
        for (String key : uri.getQueryParameterNames()) {
            builder.addParameter(key, uri.getQueryParameter(key));
        }
        return builder.build();
    }

    public boolean hasGuideId() {
        // Guide ids of 0 or below, including the -1 from an empty path, count as missing.
        return guideId > 0;
    }

    public boolean hasModules() {
        return segments.length > 0;
    }
}
