/*
 * Base type for error replies from the server, and the set of concrete error kinds.
 * getClassForCode turns a numeric server code into the subclass to deserialize into. The shared
 * fields message, reason, server_time and code are filled from the reply by Gson. Each subclass
 * fixes a TYPE value and a user-facing string resource. NetworkError and ErrorUnknown are not
 * reachable through the code map.
 */
package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.appcore.R;

import java.util.HashMap;
import java.util.Map;

public abstract class ErrorResponse implements ServerResponse {

    /**
     * Ten server codes are mapped; code 4 and anything outside 1 to 11 have no entry.
     */
    private static final Map<Integer, Class> CLASS_MAP = new HashMap<Integer, Class>() {{
        put(1, ErrorInvalidMethod.class);
        put(2, ErrorInvalidInput.class);
        put(3, ErrorNotAuthorized.class);
        put(5, ErrorInvalidCredentials.class);
        put(6, ErrorAlreadyExists.class);
        put(7, ErrorDoesNotExist.class);
        put(9, ErrorDoesNotExistData.class);
        put(8, ErrorNoPermission.class);
        put(10, ErrorAlreadyExistsData.class);
        put(11, ErrorTooManyRequests.class);
    }};

    /**
     * Returns null for codes with no entry. For example, code 9 gives ErrorDoesNotExistData, while
     * code 4 or 0 gives null, which callers must handle.
     */
    public static Class getClassForCode(int code) {
        return CLASS_MAP.get(code);
    }

    /**
     * Each subclass returns exactly one of these values; NETWORK_ERROR and UNKNOWN_ERROR have no
     * server code.
     */
    public enum TYPE {
        NETWORK_ERROR,
        INVALID_METHOD,
        INVALID_INPUT,
        NOT_AUTHORIZED,
        INVALID_CREDENTIALS,
        ALREADY_EXISTS,
        ALREADY_EXISTS_DATA,
        UNKNOWN_ERROR,
        DOES_NOT_EXIST,
        NO_PERMISSION,
        DOES_NOT_EXIST_DATA,
        TOO_MANY_REQUESTS,
    }

    public abstract TYPE getType();

    @Override
    public long getServerTime() {
        return serverTime;
    }

    @Override
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Returns a string resource containing an appropriate message for this error to display to a user
     */
    public abstract int getStringId();

    /**
     * These are protected so that subclasses can set them, as ErrorUnknown does with message.
     */
    protected String message;
    protected String reason;

    /**
     * Read from the JSON key "server_time" rather than the field name.
     */
    @SerializedName("server_time")
    protected long serverTime;

    /**
     * Has no setter, so it is only set by deserialization; instances built directly in code keep
     * 0.
     */
    private int code;

    /**
     * Not in CLASS_MAP, so it is never selected from a server code; it is meant to be created
     * directly.
     */
    public static class NetworkError extends ErrorResponse {

        @Override
        public TYPE getType() {
            return TYPE.NETWORK_ERROR;
        }

        @Override
        public int getStringId() {
            return R.string.NO_DATA_CONNECTION;
        }

    }

    /**
     * Code 9 reply that also carries an InitialData payload in its data field.
     */
    public static class ErrorDoesNotExistData extends ErrorResponse {
        /**
         * Payload parsed from the reply; the JSON keys "avatar" and "cover" fill the two URL
         * fields. The setters let a caller replace those URLs after parsing.
         */
        public static class InitialData {
            private String firstName;
            private String lastName;
            private String gender;

            @SerializedName("avatar")
            private String avatarUrl;

            @SerializedName("cover")
            private String coverUrl;

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getGender() {
                return gender;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setAvatarUrl(String url) {
                this.avatarUrl = url;
            }

            public void setCoverUrl(String url) {
                this.coverUrl = url;
            }
        }

        public ErrorDoesNotExistData() {}

        @Override
        public TYPE getType() {
            return TYPE.DOES_NOT_EXIST_DATA;
        }

        @Override
        public int getStringId() {
            return R.string.DOES_NOT_EXIST_DATA;
        }

        private InitialData data;

        public InitialData getData() {
            return data;
        }

    }

    /**
     * Code 10 reply whose data field is parsed as a ConnectionSync.
     */
    public static class ErrorAlreadyExistsData extends ErrorResponse {

        public ErrorAlreadyExistsData() {}

        @Override
        public TYPE getType() {
            return TYPE.ALREADY_EXISTS_DATA;
        }

        @Override
        public int getStringId() {
            return R.string.ALREADY_EXISTS_DATA;
        }

        private ConnectionSync data;

        public ConnectionSync getData() {
            return data;
        }

    }

    public static class ErrorInvalidMethod extends ErrorResponse {

        public ErrorInvalidMethod() {}

        @Override
        public TYPE getType() {
            return TYPE.INVALID_METHOD;
        }

        @Override
        public int getStringId() {
            return R.string.INVALID_METHOD;
        }

    }

    public static class ErrorInvalidInput extends ErrorResponse {

        public ErrorInvalidInput() {}

        @Override
        public TYPE getType() {
            return TYPE.INVALID_INPUT;
        }

        @Override
        public int getStringId() {
            return R.string.INVALID_INPUT;
        }

    }

    public static class ErrorNotAuthorized extends ErrorResponse {

        public ErrorNotAuthorized() {}

        @Override
        public TYPE getType() {
            return TYPE.NOT_AUTHORIZED;
        }

        @Override
        public int getStringId() {
            return R.string.NOT_AUTHORIZED;
        }

    }

    public static class ErrorInvalidCredentials extends ErrorResponse {

        public ErrorInvalidCredentials() {}

        @Override
        public TYPE getType() {
            return TYPE.INVALID_CREDENTIALS;
        }

        @Override
        public int getStringId() {
            return R.string.INVALID_CREDENTIALS;
        }

    }

    public static class ErrorAlreadyExists extends ErrorResponse {

        public ErrorAlreadyExists() {}

        @Override
        public TYPE getType() {
            return TYPE.ALREADY_EXISTS;
        }

        @Override
        public int getStringId() {
            return R.string.ALREADY_EXISTS;
        }

    }

    public static class ErrorDoesNotExist extends ErrorResponse {

        public ErrorDoesNotExist() {}

        @Override
        public TYPE getType() {
            return TYPE.DOES_NOT_EXIST;
        }

        @Override
        public int getStringId() {
            return R.string.DOES_NOT_EXIST;
        }

    }

    public static class ErrorNoPermission extends ErrorResponse {

        public ErrorNoPermission() {}

        @Override
        public TYPE getType() {
            return TYPE.NO_PERMISSION;
        }

        @Override
        public int getStringId() {
            return R.string.NO_PERMISSION;
        }

    }

    public static class ErrorTooManyRequests extends ErrorResponse {

        public ErrorTooManyRequests() {}

        @Override
        public TYPE getType() {
            return TYPE.TOO_MANY_REQUESTS;
        }

        @Override
        public int getStringId() {
            return R.string.TOO_MANY_REQUESTS;
        }

    }

    /**
     * Built in code with a caller-supplied message; code and serverTime stay 0, and no server code
     * maps here.
     */
    public static class ErrorUnknown extends ErrorResponse {

        public ErrorUnknown(String message) {
            this.message = message;
        }

        @Override
        public TYPE getType() {
            return TYPE.UNKNOWN_ERROR;
        }

        @Override
        public int getStringId() {
            return R.string.UNKNOWN_ERROR;
        }

    }

}
