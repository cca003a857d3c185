/*
 * mvp_push: stand-in for the push client's native library (libmvp_push.so),
 * which src/main/java/mvp/mqtt/Client.java loads with System.loadLibrary("mvp_push").
 *
 * This is a small replacement written over Debian's libmosquitto (libmosquitto-dev),
 * speaking MQTT 5 over plain tcp:// to a local broker (Debian's mosquitto on 127.0.0.1).
 * TLS (ssl://) is not supported: the SNI name is stored only. The ResumeHandler is stored
 * but never called, and nativeNotify only records the flag.
 *
 * Design:
 *  - One struct (push_t) serves as both the Builder's options handle and the Client handle.
 *    getNativeClient() creates the mosquitto instance in it and returns the same pointer; a
 *    second build() on the same Builder gets 0 (a closed Client). nativeFree() frees it all.
 *  - Classes are looked up in JNI_OnLoad, where FindClass uses the class loader of the class
 *    that called System.loadLibrary (under Robolectric: the sandbox's loader). Callbacks run on
 *    libmosquitto's thread and use only these cached references.
 *  - Handlers are global refs; the Client is a weak global ref, so an unclosed Client can still
 *    be finalized (finalize() -> close()).
 *  - libmosquitto's thread is attached as a daemon for each callback and detached after it.
 *    No Java code runs while the struct's mutex is held, and no libmosquitto call is made
 *    while it is held either.
 *  - Strings cross as real UTF-8 (new String(bytes, UTF_8) / getBytes(UTF_8)), not JNI's
 *    modified UTF-8, so characters outside the BMP survive.
 *  - connect waits for CONNACK (10 s), subscribe waits for its SUBACK (10 s).
 *  - Extra params go as MQTT 5 user properties in CONNECT (a null value is sent as "").
 *
 * Native return codes (as Client.java reads them):
 *  nativeConnect: 0 connected, 1 already connected/connecting/reconnecting, 3 failed.
 *  nativeSubscribe: 0 ok, 2 empty topic, 3 error (not connected, no SUBACK, refused SUBACK).
 *  nativePublish / nativeSubscribeMultiple / nativeUnsubscribe: 0 ok, 2 empty topic, 3 error.
 *
 * ConnectResultHandler codes:
 *  0 connected; 1..255 a refused CONNACK's MQTT 5 reason code or a broker DISCONNECT's reason
 *  code (>= 0x80); 250 session taken over (broker DISCONNECT 0x8E); negative: -(libmosquitto
 *  error), e.g. -7 connection lost, -14 socket error, -27 no CONNACK in time, -3 no usable
 *  broker. A disconnect the app asks for is not reported.
 *
 * Build (see the project's pom; -I<dir> with the javac -h headers is optional):
 *  gcc -shared -fPIC -O2 -Wall -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *      -o libmvp_push.so mvp_push.c -lmosquitto -lpthread
 */

#include <jni.h>
/* With the javac -h output on the include path, the compiler checks every signature below. */
#if defined(__has_include)
#if __has_include("mvp_mqtt_Client.h") && __has_include("mvp_mqtt_Client_Builder.h")
#include "mvp_mqtt_Client.h"
#include "mvp_mqtt_Client_Builder.h"
#endif
#endif
#include <mosquitto.h>
#include <mqtt_protocol.h>

#include <errno.h>
#include <pthread.h>
#include <signal.h>
#include <stdarg.h>
#include <stdbool.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

#define LOG_TAG "MQTT"
#define PRIO_DEBUG 3
#define PRIO_INFO 4
#define PRIO_WARN 5
#define PRIO_ERROR 6

#define KEEPALIVE_SECONDS 60
#define CONNACK_TIMEOUT_MS 10000
#define SUBACK_TIMEOUT_MS 10000
#define ACK_RING 16

#define CODE_TAKEN_OVER 250

/* ------------------------------------------------------------------------- */
/* Cached JNI references                                                     */
/* ------------------------------------------------------------------------- */

static JavaVM *g_vm;

static jclass g_string_class;
static jmethodID g_string_from_bytes;  /* String(byte[], Charset) */
static jmethodID g_string_get_bytes;   /* byte[] getBytes(Charset) */
static jobject g_utf8;                 /* StandardCharsets.UTF_8 */

static jclass g_log_class;             /* android.util.Log, may be NULL */
static jmethodID g_log_println;        /* static int println(int, String, String) */

static jclass g_message_class;         /* mvp.mqtt.Client$Message */
static jmethodID g_message_init;
static jfieldID g_msg_topic, g_msg_qos, g_msg_payload, g_msg_id, g_msg_dup, g_msg_retained;

static jmethodID g_on_result;          /* ConnectResultHandler.onResultReceived */
static jmethodID g_on_message;         /* MessageHandler.onMessageReceived */

static jmethodID g_map_entry_set, g_set_iterator, g_iter_has_next, g_iter_next;
static jmethodID g_entry_get_key, g_entry_get_value, g_number_int_value;

/* ------------------------------------------------------------------------- */
/* The one struct                                                            */
/* ------------------------------------------------------------------------- */

enum push_state {
    ST_IDLE = 0,       /* not connected, nothing running (or a finished loop thread to join) */
    ST_CONNECTING,     /* nativeConnect waits for CONNACK */
    ST_CONNECTED,
    ST_RECONNECTING,   /* connection lost; libmosquitto's loop reconnects */
    ST_FAILED          /* CONNACK refused or lost before CONNACK; the waiter cleans up */
};

struct sub_entry {
    char *topic;
    int qos;
};

struct ack_entry {
    int mid;
    int granted;
};

typedef struct push_t {
    struct push_t *next;          /* registry of live handles */

    pthread_mutex_t lock;
    pthread_cond_t cond;

    /* options */
    char **brokers;
    int n_brokers;
    char *sni_name;
    char *user_id;
    char **param_keys;
    char **param_vals;
    int n_params;
    bool notify_flag;

    /* Java side */
    jobject resume_handler;       /* global refs */
    jobject result_handler;
    jobject message_handler;
    jweak client;                 /* weak global ref */
    bool client_set;

    /* client */
    bool client_made;
    struct mosquitto *mosq;
    enum push_state state;
    bool loop_running;
    bool quiet;                   /* a disconnect we asked for: do not report it */
    bool ever_connected;
    int connack_rc;

    struct sub_entry *subs;       /* subscriptions to renew after an automatic reconnect */
    int n_subs;
    struct ack_entry acks[ACK_RING];
    int ack_pos;
} push_t;

static pthread_mutex_t g_registry_lock = PTHREAD_MUTEX_INITIALIZER;
static push_t *g_registry;

static void registry_add(push_t *p)
{
    pthread_mutex_lock(&g_registry_lock);
    p->next = g_registry;
    g_registry = p;
    pthread_mutex_unlock(&g_registry_lock);
}

static bool registry_remove(push_t *p)
{
    bool found = false;
    pthread_mutex_lock(&g_registry_lock);
    for (push_t **pp = &g_registry; *pp; pp = &(*pp)->next) {
        if (*pp == p) {
            *pp = p->next;
            found = true;
            break;
        }
    }
    pthread_mutex_unlock(&g_registry_lock);
    return found;
}

/* Turns a handle from Java into a live struct, or NULL for 0 and for handles already freed. */
static push_t *handle_get(jlong handle)
{
    push_t *found = NULL;
    if (handle == 0) {
        return NULL;
    }
    pthread_mutex_lock(&g_registry_lock);
    for (push_t *p = g_registry; p; p = p->next) {
        if ((jlong)(intptr_t)p == handle) {
            found = p;
            break;
        }
    }
    pthread_mutex_unlock(&g_registry_lock);
    return found;
}

/* ------------------------------------------------------------------------- */
/* Threads, strings and logging                                              */
/* ------------------------------------------------------------------------- */

/* Gets an env for this thread; attaches it as a daemon if needed (then *attached is set). */
static JNIEnv *env_get(bool *attached)
{
    JNIEnv *env = NULL;
    *attached = false;
    if (!g_vm) {
        return NULL;
    }
    jint rc = (*g_vm)->GetEnv(g_vm, (void **)&env, JNI_VERSION_1_6);
    if (rc == JNI_OK) {
        return env;
    }
    if (rc == JNI_EDETACHED) {
        JavaVMAttachArgs args = { JNI_VERSION_1_6, (char *)"mvp_push", NULL };
        if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **)&env, &args) == JNI_OK) {
            *attached = true;
            return env;
        }
    }
    return NULL;
}

static void env_release(bool attached)
{
    if (attached) {
        (*g_vm)->DetachCurrentThread(g_vm);
    }
}

/* A Java String from real UTF-8 bytes (NULL in, NULL out). Returns a local ref. */
static jstring utf8_to_jstring(JNIEnv *env, const char *s, size_t len)
{
    if (!s) {
        return NULL;
    }
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize)len);
    if (!bytes) {
        return NULL;
    }
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize)len, (const jbyte *)s);
    jstring str = (jstring)(*env)->NewObject(env, g_string_class, g_string_from_bytes, bytes, g_utf8);
    (*env)->DeleteLocalRef(env, bytes);
    return str;
}

static jstring cstr_to_jstring(JNIEnv *env, const char *s)
{
    return s ? utf8_to_jstring(env, s, strlen(s)) : NULL;
}

/* A malloc'd, NUL-terminated UTF-8 copy of a Java String; NULL for a null String or on error. */
static char *jstring_to_utf8(JNIEnv *env, jstring str)
{
    if (!str) {
        return NULL;
    }
    jbyteArray bytes = (jbyteArray)(*env)->CallObjectMethod(env, str, g_string_get_bytes, g_utf8);
    if ((*env)->ExceptionCheck(env) || !bytes) {
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, bytes);
    char *out = malloc((size_t)len + 1);
    if (out) {
        (*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *)out);
        out[len] = '\0';
    }
    (*env)->DeleteLocalRef(env, bytes);
    return out;
}

/*
 * The push server delivers a message to the user it is for: a client with a user id subscribes to
 * "<topic>/<user id>", where the backend publishes that user's messages, and hands them on under
 * "<topic>". Takes t (malloc'd) and returns the broker's topic (malloc'd).
 */
static char *user_topic(push_t *p, char *t)
{
    char *out = NULL;
    if (!p || !t || !*t) {
        return t;
    }
    pthread_mutex_lock(&p->lock);
    if (p->user_id && *p->user_id && (out = malloc(strlen(t) + strlen(p->user_id) + 2))) {
        sprintf(out, "%s/%s", t, p->user_id);
    }
    pthread_mutex_unlock(&p->lock);
    if (!out) {
        return t;
    }
    free(t);
    return out;
}

static void log_write(JNIEnv *env, int prio, const char *fmt, ...)
    __attribute__((format(printf, 3, 4)));

/* Logs through android.util.Log (tag MQTT) when it can, else to stderr. */
static void log_write(JNIEnv *env, int prio, const char *fmt, ...)
{
    char buf[1024];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(buf, sizeof buf, fmt, ap);
    va_end(ap);

    if (env && g_log_class && !(*env)->ExceptionCheck(env)) {
        jstring tag = cstr_to_jstring(env, LOG_TAG);
        jstring msg = cstr_to_jstring(env, buf);
        if (tag && msg) {
            (*env)->CallStaticIntMethod(env, g_log_class, g_log_println, (jint)prio, tag, msg);
        }
        bool failed = (*env)->ExceptionCheck(env);
        if (failed) {
            (*env)->ExceptionClear(env);
        }
        if (tag) (*env)->DeleteLocalRef(env, tag);
        if (msg) (*env)->DeleteLocalRef(env, msg);
        if (!failed && tag && msg) {
            return;
        }
    }
    fprintf(stderr, "%s: %s\n", LOG_TAG, buf);
}

/* Logs and clears an exception thrown by a handler, so the calling thread can go on. */
static void clear_exception(JNIEnv *env, const char *where)
{
    if ((*env)->ExceptionCheck(env)) {
        jthrowable ex = (*env)->ExceptionOccurred(env);
        (*env)->ExceptionClear(env);
        jclass cls = (*env)->GetObjectClass(env, ex);
        jmethodID to_string = (*env)->GetMethodID(env, cls, "toString", "()Ljava/lang/String;");
        char *text = NULL;
        if (to_string) {
            jstring s = (jstring)(*env)->CallObjectMethod(env, ex, to_string);
            if (!(*env)->ExceptionCheck(env)) {
                text = jstring_to_utf8(env, s);
            }
            (*env)->ExceptionClear(env);
            if (s) (*env)->DeleteLocalRef(env, s);
        } else {
            (*env)->ExceptionClear(env);
        }
        log_write(env, PRIO_ERROR, "%s threw %s", where, text ? text : "an exception");
        free(text);
        (*env)->DeleteLocalRef(env, cls);
        (*env)->DeleteLocalRef(env, ex);
    }
}

/* ------------------------------------------------------------------------- */
/* Reporting to the handlers                                                 */
/* ------------------------------------------------------------------------- */

/* Takes local refs to the Client and a handler under the mutex. */
static void take_refs(JNIEnv *env, push_t *p, jobject handler_field, jobject *client, jobject *handler)
{
    /* handler_field is read under the lock by the caller */
    *handler = handler_field ? (*env)->NewLocalRef(env, handler_field) : NULL;
    *client = p->client ? (*env)->NewLocalRef(env, p->client) : NULL;
}

static void report_result(JNIEnv *env, push_t *p, int code, const char *text)
{
    jobject client, handler;
    pthread_mutex_lock(&p->lock);
    take_refs(env, p, p->result_handler, &client, &handler);
    pthread_mutex_unlock(&p->lock);

    log_write(env, code == 0 ? PRIO_INFO : PRIO_WARN, "connect result %d: %s", code, text ? text : "");
    if (handler) {
        jstring jtext = cstr_to_jstring(env, text);
        (*env)->CallVoidMethod(env, handler, g_on_result, client, (jint)code, jtext);
        clear_exception(env, "ConnectResultHandler");
        if (jtext) (*env)->DeleteLocalRef(env, jtext);
        (*env)->DeleteLocalRef(env, handler);
    }
    if (client) (*env)->DeleteLocalRef(env, client);
}

static const char *error_text(int mosq_err)
{
    if (mosq_err == MOSQ_ERR_ERRNO && errno != 0) {
        return strerror(errno);
    }
    return mosquitto_strerror(mosq_err);
}

/* ------------------------------------------------------------------------- */
/* libmosquitto callbacks (libmosquitto's thread)                            */
/* ------------------------------------------------------------------------- */

static void resubscribe(JNIEnv *env, push_t *p)
{
    int n = 0;
    struct sub_entry *copy = NULL;
    pthread_mutex_lock(&p->lock);
    if (p->n_subs > 0) {
        copy = calloc((size_t)p->n_subs, sizeof *copy);
        if (copy) {
            for (int i = 0; i < p->n_subs; i++) {
                copy[i].topic = strdup(p->subs[i].topic);
                copy[i].qos = p->subs[i].qos;
            }
            n = p->n_subs;
        }
    }
    pthread_mutex_unlock(&p->lock);
    for (int i = 0; i < n; i++) {
        if (copy[i].topic) {
            int rc = mosquitto_subscribe_v5(p->mosq, NULL, copy[i].topic, copy[i].qos, 0, NULL);
            log_write(env, rc == MOSQ_ERR_SUCCESS ? PRIO_INFO : PRIO_WARN,
                      "renew subscription %s (qos %d): %s", copy[i].topic, copy[i].qos, mosquitto_strerror(rc));
        }
        free(copy[i].topic);
    }
    free(copy);
}

static void on_connect(struct mosquitto *mosq, void *obj, int rc, int flags, const mosquitto_property *props)
{
    (void)mosq; (void)flags; (void)props;
    push_t *p = obj;
    bool attached;
    JNIEnv *env = env_get(&attached);
    if (!env) {
        return;
    }
    (*env)->PushLocalFrame(env, 16);

    bool report = false, renew = false;
    pthread_mutex_lock(&p->lock);
    if (p->state == ST_CONNECTING || p->state == ST_RECONNECTING) {
        report = true;
        if (rc == 0) {
            renew = p->state == ST_RECONNECTING;
            p->state = ST_CONNECTED;
            p->ever_connected = true;
        } else if (p->state == ST_CONNECTING) {
            p->state = ST_FAILED;
        }
        p->connack_rc = rc;
        pthread_cond_broadcast(&p->cond);
    }
    pthread_mutex_unlock(&p->lock);

    if (report) {
        report_result(env, p, rc, rc == 0 ? "connected" : mosquitto_reason_string(rc));
    }
    if (renew) {
        resubscribe(env, p);
    }

    (*env)->PopLocalFrame(env, NULL);
    env_release(attached);
}

static void on_disconnect(struct mosquitto *mosq, void *obj, int rc, const mosquitto_property *props)
{
    (void)props;
    push_t *p = obj;
    bool attached;
    JNIEnv *env = env_get(&attached);
    if (!env) {
        return;
    }
    (*env)->PushLocalFrame(env, 16);

    int code = 0;
    const char *text = NULL;
    bool report = false, stop = false;

    pthread_mutex_lock(&p->lock);
    if (p->quiet || p->state == ST_IDLE || p->state == ST_FAILED) {
        /* asked for, or a connect attempt that the waiter is already cleaning up */
    } else if (rc >= 0x80) {
        /* The broker sent DISCONNECT with this reason code. Stop here: newer libmosquitto
         * would otherwise reconnect and, after a takeover, fight the other client for the id. */
        report = true;
        stop = true;
        code = rc == MQTT_RC_SESSION_TAKEN_OVER ? CODE_TAKEN_OVER : rc;
        text = mosquitto_reason_string(rc);
        p->quiet = true;
        p->state = ST_IDLE;
    } else if (rc != 0) {
        report = true;
        code = -rc;
        text = error_text(rc);
        p->state = p->state == ST_CONNECTING ? ST_FAILED : ST_RECONNECTING;
    }
    pthread_cond_broadcast(&p->cond);
    pthread_mutex_unlock(&p->lock);

    if (stop) {
        mosquitto_disconnect(mosq);
    }
    if (report) {
        report_result(env, p, code, text);
    } else if (rc != 0) {
        log_write(env, PRIO_DEBUG, "disconnected (%d), not reported", rc);
    }

    (*env)->PopLocalFrame(env, NULL);
    env_release(attached);
}

static void on_message(struct mosquitto *mosq, void *obj, const struct mosquitto_message *m, const mosquitto_property *props)
{
    (void)mosq; (void)props;
    push_t *p = obj;
    bool attached;
    JNIEnv *env = env_get(&attached);
    if (!env) {
        return;
    }
    (*env)->PushLocalFrame(env, 16);

    jobject client, handler;
    pthread_mutex_lock(&p->lock);
    take_refs(env, p, p->message_handler, &client, &handler);
    pthread_mutex_unlock(&p->lock);

    if (handler) {
        jobject msg = (*env)->NewObject(env, g_message_class, g_message_init);
        jstring topic = NULL;
        if (m->topic) { /* "<topic>/<user id>" is handed on as "<topic>" */
            size_t len = strlen(m->topic);
            pthread_mutex_lock(&p->lock);
            size_t id = p->user_id ? strlen(p->user_id) : 0;
            if (id > 0 && len > id + 1 && m->topic[len - id - 1] == '/' && strcmp(m->topic + len - id, p->user_id) == 0) {
                len -= id + 1;
            }
            pthread_mutex_unlock(&p->lock);
            topic = utf8_to_jstring(env, m->topic, len);
        }
        jbyteArray payload = (*env)->NewByteArray(env, m->payloadlen);
        if (msg && payload && !(*env)->ExceptionCheck(env)) {
            if (m->payloadlen > 0) {
                (*env)->SetByteArrayRegion(env, payload, 0, m->payloadlen, (const jbyte *)m->payload);
            }
            (*env)->SetObjectField(env, msg, g_msg_topic, topic);
            (*env)->SetIntField(env, msg, g_msg_qos, m->qos);
            (*env)->SetObjectField(env, msg, g_msg_payload, payload);
            (*env)->SetShortField(env, msg, g_msg_id, (jshort)m->mid);
            (*env)->SetBooleanField(env, msg, g_msg_dup, JNI_FALSE); /* libmosquitto does not expose DUP */
            (*env)->SetBooleanField(env, msg, g_msg_retained, m->retain ? JNI_TRUE : JNI_FALSE);
            (*env)->CallVoidMethod(env, handler, g_on_message, client, msg);
            clear_exception(env, "MessageHandler");
        } else {
            clear_exception(env, "building Client.Message");
        }
    }

    (*env)->PopLocalFrame(env, NULL);
    env_release(attached);
}

static void on_subscribe(struct mosquitto *mosq, void *obj, int mid, int qos_count, const int *granted, const mosquitto_property *props)
{
    (void)mosq; (void)props;
    push_t *p = obj;
    pthread_mutex_lock(&p->lock);
    p->acks[p->ack_pos].mid = mid;
    p->acks[p->ack_pos].granted = qos_count > 0 ? granted[0] : 0x80;
    p->ack_pos = (p->ack_pos + 1) % ACK_RING;
    pthread_cond_broadcast(&p->cond);
    pthread_mutex_unlock(&p->lock);
}

static void on_log(struct mosquitto *mosq, void *obj, int level, const char *str)
{
    (void)mosq; (void)obj;
    int prio;
    switch (level) {
    case MOSQ_LOG_ERR: prio = PRIO_ERROR; break;
    case MOSQ_LOG_WARNING: prio = PRIO_WARN; break;
    case MOSQ_LOG_NOTICE:
    case MOSQ_LOG_INFO: prio = PRIO_INFO; break;
    default: return; /* packet-level debug lines are left out */
    }
    bool attached;
    JNIEnv *env = env_get(&attached);
    log_write(env, prio, "libmosquitto: %s", str);
    env_release(attached);
}

/* ------------------------------------------------------------------------- */
/* Helpers for the Java-facing calls                                         */
/* ------------------------------------------------------------------------- */

static void timeout_at(struct timespec *ts, int ms)
{
    clock_gettime(CLOCK_MONOTONIC, ts);
    ts->tv_sec += ms / 1000;
    ts->tv_nsec += (long)(ms % 1000) * 1000000L;
    if (ts->tv_nsec >= 1000000000L) {
        ts->tv_sec += 1;
        ts->tv_nsec -= 1000000000L;
    }
}

/* Stops a loop thread that was started (or has already ended by itself). Never called from
 * libmosquitto's own thread: every caller is a Java thread in a native method. */
static void loop_join(push_t *p)
{
    bool running;
    pthread_mutex_lock(&p->lock);
    running = p->loop_running;
    p->loop_running = false;
    pthread_mutex_unlock(&p->lock);
    if (running) {
        mosquitto_loop_stop(p->mosq, false);
    }
}

/* Disconnects quietly and stops the loop thread. */
static void stop_client(push_t *p)
{
    pthread_mutex_lock(&p->lock);
    p->quiet = true;
    p->state = ST_IDLE;
    pthread_cond_broadcast(&p->cond);
    pthread_mutex_unlock(&p->lock);
    mosquitto_disconnect(p->mosq);
    loop_join(p);
}

/* Splits "tcp://host:port" (also "mqtt://", or no scheme) into host and port. */
static bool parse_broker(JNIEnv *env, const char *url, char *host, size_t host_size, int *port)
{
    const char *rest = url;
    const char *sep = strstr(url, "://");
    if (sep) {
        size_t scheme_len = (size_t)(sep - url);
        if (!((scheme_len == 3 && strncasecmp(url, "tcp", 3) == 0) ||
              (scheme_len == 4 && strncasecmp(url, "mqtt", 4) == 0))) {
            log_write(env, PRIO_ERROR, "broker %s: only tcp:// is supported here", url);
            return false;
        }
        rest = sep + 3;
    }
    *port = 1883;
    const char *host_start = rest, *host_end, *colon;
    if (*rest == '[') {                       /* [IPv6]:port */
        host_start = rest + 1;
        host_end = strchr(host_start, ']');
        if (!host_end) {
            goto bad;
        }
        colon = host_end[1] == ':' ? host_end + 1 : NULL;
    } else {
        colon = strrchr(rest, ':');
        host_end = colon ? colon : rest + strlen(rest);
    }
    if (colon) {
        char *end;
        long v = strtol(colon + 1, &end, 10);
        if (end == colon + 1 || (*end != '\0' && *end != '/') || v <= 0 || v > 65535) {
            goto bad;
        }
        *port = (int)v;
    } else {
        /* strip a trailing path, if any */
        const char *slash = strchr(host_start, '/');
        if (slash && slash < host_end) host_end = slash;
    }
    size_t n = (size_t)(host_end - host_start);
    if (n == 0 || n >= host_size) {
        goto bad;
    }
    memcpy(host, host_start, n);
    host[n] = '\0';
    return true;
bad:
    log_write(env, PRIO_ERROR, "broker %s: cannot read host and port", url);
    return false;
}

static void free_string_list(char **list, int n)
{
    for (int i = 0; i < n; i++) {
        free(list[i]);
    }
    free(list);
}

static void remember_sub(push_t *p, const char *topic, int qos)
{
    pthread_mutex_lock(&p->lock);
    for (int i = 0; i < p->n_subs; i++) {
        if (strcmp(p->subs[i].topic, topic) == 0) {
            p->subs[i].qos = qos;
            pthread_mutex_unlock(&p->lock);
            return;
        }
    }
    char *copy = strdup(topic);
    struct sub_entry *grown = realloc(p->subs, (size_t)(p->n_subs + 1) * sizeof *grown);
    if (copy && grown) {
        p->subs = grown;
        p->subs[p->n_subs].topic = copy;
        p->subs[p->n_subs].qos = qos;
        p->n_subs++;
    } else {
        if (grown) p->subs = grown;
        free(copy);
    }
    pthread_mutex_unlock(&p->lock);
}

static void forget_sub(push_t *p, const char *topic)
{
    pthread_mutex_lock(&p->lock);
    for (int i = 0; i < p->n_subs; i++) {
        if (strcmp(p->subs[i].topic, topic) == 0) {
            free(p->subs[i].topic);
            p->subs[i] = p->subs[p->n_subs - 1];
            p->n_subs--;
            break;
        }
    }
    pthread_mutex_unlock(&p->lock);
}

/* Subscribes to one topic and waits for its SUBACK. Returns 0, 2 or 3. */
static int subscribe_one(JNIEnv *env, push_t *p, const char *topic, int qos)
{
    if (!topic || !*topic) {
        log_write(env, PRIO_ERROR, "subscribe: empty topic");
        return 2;
    }
    if (qos < 0 || qos > 2) {
        log_write(env, PRIO_ERROR, "subscribe %s: qos %d is not 0, 1 or 2", topic, qos);
        return 3;
    }
    pthread_mutex_lock(&p->lock);
    bool connected = p->state == ST_CONNECTED;
    pthread_mutex_unlock(&p->lock);
    if (!connected) {
        log_write(env, PRIO_ERROR, "subscribe %s: not connected", topic);
        return 3;
    }

    int mid = 0;
    int rc = mosquitto_subscribe_v5(p->mosq, &mid, topic, qos, 0, NULL);
    if (rc != MOSQ_ERR_SUCCESS) {
        log_write(env, PRIO_ERROR, "subscribe %s: %s", topic, error_text(rc));
        return 3;
    }

    struct timespec deadline;
    timeout_at(&deadline, SUBACK_TIMEOUT_MS);
    int granted = -1;
    pthread_mutex_lock(&p->lock);
    for (;;) {
        for (int i = 0; i < ACK_RING; i++) {
            if (p->acks[i].mid == mid) {
                granted = p->acks[i].granted;
                p->acks[i].mid = 0;
                break;
            }
        }
        if (granted >= 0 || p->state != ST_CONNECTED) {
            break;
        }
        if (pthread_cond_timedwait(&p->cond, &p->lock, &deadline) == ETIMEDOUT) {
            break;
        }
    }
    pthread_mutex_unlock(&p->lock);

    if (granted < 0) {
        log_write(env, PRIO_ERROR, "subscribe %s: no SUBACK", topic);
        return 3;
    }
    if (granted >= 0x80) {
        log_write(env, PRIO_ERROR, "subscribe %s refused: %s", topic, mosquitto_reason_string(granted));
        return 3;
    }
    remember_sub(p, topic, qos);
    log_write(env, PRIO_INFO, "subscribed %s (qos %d granted)", topic, granted);
    return 0;
}

/* Replaces a global ref field with a new global ref to obj (or NULL). */
static void set_global(JNIEnv *env, push_t *p, jobject *field, jobject obj)
{
    jobject fresh = obj ? (*env)->NewGlobalRef(env, obj) : NULL;
    pthread_mutex_lock(&p->lock);
    jobject old = *field;
    *field = fresh;
    pthread_mutex_unlock(&p->lock);
    if (old) {
        (*env)->DeleteGlobalRef(env, old);
    }
}

static void set_string(JNIEnv *env, push_t *p, char **field, jstring value)
{
    char *fresh = jstring_to_utf8(env, value);
    pthread_mutex_lock(&p->lock);
    char *old = *field;
    *field = fresh;
    pthread_mutex_unlock(&p->lock);
    free(old);
}

/* ------------------------------------------------------------------------- */
/* Client.Builder natives                                                    */
/* ------------------------------------------------------------------------- */

JNIEXPORT jlong JNICALL Java_mvp_mqtt_Client_00024Builder_getNativeOptions(JNIEnv *env, jclass cls)
{
    (void)cls;
    push_t *p = calloc(1, sizeof *p);
    if (!p) {
        log_write(env, PRIO_ERROR, "out of memory");
        return 0;
    }
    pthread_mutex_init(&p->lock, NULL);
    pthread_condattr_t attr;
    pthread_condattr_init(&attr);
    pthread_condattr_setclock(&attr, CLOCK_MONOTONIC);
    pthread_cond_init(&p->cond, &attr);
    pthread_condattr_destroy(&attr);
    p->state = ST_IDLE;
    registry_add(p);
    return (jlong)(intptr_t)p;
}

JNIEXPORT void JNICALL Java_mvp_mqtt_Client_00024Builder_nativeAddBroker(JNIEnv *env, jclass cls, jlong h, jstring broker)
{
    (void)cls;
    push_t *p = handle_get(h);
    char *url = jstring_to_utf8(env, broker);
    if (!p || !url || !*url) {
        free(url);
        return;
    }
    pthread_mutex_lock(&p->lock);
    char **grown = realloc(p->brokers, (size_t)(p->n_brokers + 1) * sizeof *grown);
    if (grown) {
        p->brokers = grown;
        p->brokers[p->n_brokers++] = url;
        url = NULL;
    }
    pthread_mutex_unlock(&p->lock);
    free(url);
}

JNIEXPORT void JNICALL Java_mvp_mqtt_Client_00024Builder_nativeSetSNIName(JNIEnv *env, jclass cls, jlong h, jstring name)
{
    (void)cls;
    push_t *p = handle_get(h);
    if (p) {
        set_string(env, p, &p->sni_name, name);   /* stored only: tcp:// has no TLS */
    }
}

JNIEXPORT void JNICALL Java_mvp_mqtt_Client_00024Builder_nativeSetUserID(JNIEnv *env, jclass cls, jlong h, jstring id)
{
    (void)cls;
    push_t *p = handle_get(h);
    if (!p) {
        return;
    }
    set_string(env, p, &p->user_id, id);
    if (p->client_made) {
        log_write(env, PRIO_WARN, "setUserID after build(): the client keeps the id it was built with");
    }
}

JNIEXPORT void JNICALL Java_mvp_mqtt_Client_00024Builder_nativeAddExtraParams(JNIEnv *env, jclass cls, jlong h, jstring key, jstring val)
{
    (void)cls;
    push_t *p = handle_get(h);
    char *k = jstring_to_utf8(env, key);
    char *v = jstring_to_utf8(env, val);
    if (!v && !(*env)->ExceptionCheck(env)) {
        v = strdup("");                       /* a null value is sent as "" */
    }
    if (!p || !k || !*k || !v) {
        free(k);
        free(v);
        return;
    }
    pthread_mutex_lock(&p->lock);
    char **keys = realloc(p->param_keys, (size_t)(p->n_params + 1) * sizeof *keys);
    if (keys) p->param_keys = keys;
    char **vals = realloc(p->param_vals, (size_t)(p->n_params + 1) * sizeof *vals);
    if (vals) p->param_vals = vals;
    if (keys && vals) {
        p->param_keys[p->n_params] = k;
        p->param_vals[p->n_params] = v;
        p->n_params++;
        k = v = NULL;
    }
    pthread_mutex_unlock(&p->lock);
    free(k);
    free(v);
}

JNIEXPORT void JNICALL Java_mvp_mqtt_Client_00024Builder_nativeSetResumeHandler(JNIEnv *env, jclass cls, jlong h, jobject handler)
{
    (void)cls;
    push_t *p = handle_get(h);
    if (p) {
        set_global(env, p, &p->resume_handler, handler);   /* stored; never called */
    }
}

JNIEXPORT void JNICALL Java_mvp_mqtt_Client_00024Builder_nativeSetConnectResultHandler(JNIEnv *env, jclass cls, jlong h, jobject handler)
{
    (void)cls;
    push_t *p = handle_get(h);
    if (p) {
        set_global(env, p, &p->result_handler, handler);
    }
}

JNIEXPORT void JNICALL Java_mvp_mqtt_Client_00024Builder_nativeSetMessageHandler(JNIEnv *env, jclass cls, jlong h, jobject handler)
{
    (void)cls;
    push_t *p = handle_get(h);
    if (p) {
        set_global(env, p, &p->message_handler, handler);
    }
}

JNIEXPORT void JNICALL Java_mvp_mqtt_Client_00024Builder_nativeSetClient(JNIEnv *env, jclass cls, jlong h, jobject client)
{
    (void)cls;
    push_t *p = handle_get(h);
    if (!p || !client) {
        return;
    }
    jweak weak = (*env)->NewWeakGlobalRef(env, client);
    pthread_mutex_lock(&p->lock);
    bool first = !p->client_set;
    if (first) {
        p->client = weak;
        p->client_set = true;
    }
    pthread_mutex_unlock(&p->lock);
    if (!first) {
        /* A second build() on the same Builder: that Client has handle 0 and stays closed. */
        (*env)->DeleteWeakGlobalRef(env, weak);
    }
}

/* ------------------------------------------------------------------------- */
/* Client natives                                                            */
/* ------------------------------------------------------------------------- */

JNIEXPORT jlong JNICALL Java_mvp_mqtt_Client_getNativeClient(JNIEnv *env, jclass cls, jlong options)
{
    (void)cls;
    push_t *p = handle_get(options);
    if (!p) {
        return 0;
    }
    pthread_mutex_lock(&p->lock);
    bool made = p->client_made;
    p->client_made = true;
    char *id = (p->user_id && *p->user_id) ? strdup(p->user_id) : NULL;
    pthread_mutex_unlock(&p->lock);
    if (made) {
        log_write(env, PRIO_WARN, "build() called twice on one Builder: the second Client is closed");
        free(id);
        return 0;
    }

    /* mosquitto_new() sets SIGPIPE to SIG_IGN for the whole process. Keep a handler the host
     * installed (the JVM's); where there was none, libmosquitto's SIG_IGN stays. */
    struct sigaction old_pipe;
    bool have_old = sigaction(SIGPIPE, NULL, &old_pipe) == 0;

    struct mosquitto *mosq = mosquitto_new(id, true, p);

    if (have_old && ((old_pipe.sa_flags & SA_SIGINFO) || old_pipe.sa_handler != SIG_DFL)) {
        sigaction(SIGPIPE, &old_pipe, NULL);
    }
    free(id);

    if (!mosq) {
        log_write(env, PRIO_ERROR, "mosquitto_new failed: %s", strerror(errno));
        pthread_mutex_lock(&p->lock);
        p->client_made = false;
        pthread_mutex_unlock(&p->lock);
        return 0;
    }
    mosquitto_int_option(mosq, MOSQ_OPT_PROTOCOL_VERSION, MQTT_PROTOCOL_V5);
    mosquitto_reconnect_delay_set(mosq, 1, 30, true);
    mosquitto_connect_v5_callback_set(mosq, on_connect);
    mosquitto_disconnect_v5_callback_set(mosq, on_disconnect);
    mosquitto_message_v5_callback_set(mosq, on_message);
    mosquitto_subscribe_v5_callback_set(mosq, on_subscribe);
    mosquitto_log_callback_set(mosq, on_log);

    pthread_mutex_lock(&p->lock);
    p->mosq = mosq;
    pthread_mutex_unlock(&p->lock);
    return options;
}

JNIEXPORT jint JNICALL Java_mvp_mqtt_Client_nativeConnect(JNIEnv *env, jclass cls, jlong h)
{
    (void)cls;
    push_t *p = handle_get(h);
    if (!p || !p->mosq) {
        return 3;
    }

    pthread_mutex_lock(&p->lock);
    if (p->state != ST_IDLE) {
        pthread_mutex_unlock(&p->lock);
        log_write(env, PRIO_WARN, "connect: already connected or connecting");
        return 1;
    }
    p->state = ST_CONNECTING;
    p->connack_rc = -1;
    pthread_mutex_unlock(&p->lock);

    /* A loop thread that ended by itself (after a broker DISCONNECT) is joined first, while
     * disconnects are still quiet. */
    loop_join(p);
    pthread_mutex_lock(&p->lock);
    p->quiet = false;
    pthread_mutex_unlock(&p->lock);

    mosquitto_property *props = NULL;
    pthread_mutex_lock(&p->lock);
    int n_params = p->n_params;
    char **keys = calloc((size_t)n_params + 1, sizeof *keys);
    char **vals = calloc((size_t)n_params + 1, sizeof *vals);
    for (int i = 0; keys && vals && i < n_params; i++) {
        keys[i] = strdup(p->param_keys[i]);
        vals[i] = strdup(p->param_vals[i]);
    }
    int n_brokers = p->n_brokers;
    char **brokers = calloc((size_t)n_brokers + 1, sizeof *brokers);
    for (int i = 0; brokers && i < n_brokers; i++) {
        brokers[i] = strdup(p->brokers[i]);
    }
    pthread_mutex_unlock(&p->lock);

    for (int i = 0; keys && vals && i < n_params; i++) {
        if (keys[i] && vals[i]) {
            int rc = mosquitto_property_add_string_pair(&props, MQTT_PROP_USER_PROPERTY, keys[i], vals[i]);
            if (rc != MOSQ_ERR_SUCCESS) {
                log_write(env, PRIO_WARN, "extra param %s not sent: %s", keys[i], mosquitto_strerror(rc));
            }
        }
    }
    if (keys) free_string_list(keys, n_params);
    if (vals) free_string_list(vals, n_params);

    int rc = MOSQ_ERR_INVAL;   /* -3: no usable broker */
    const char *fail_text = "no usable broker";
    for (int i = 0; brokers && i < n_brokers; i++) {
        char host[256];
        int port;
        if (!brokers[i] || !parse_broker(env, brokers[i], host, sizeof host, &port)) {
            continue;
        }
        errno = 0;
        rc = mosquitto_connect_bind_v5(p->mosq, host, port, KEEPALIVE_SECONDS, NULL, props);
        if (rc == MOSQ_ERR_SUCCESS) {
            log_write(env, PRIO_INFO, "connecting to %s:%d", host, port);
            break;
        }
        fail_text = error_text(rc);
        log_write(env, PRIO_WARN, "connect to %s:%d failed: %s", host, port, fail_text);
    }
    if (brokers) free_string_list(brokers, n_brokers);
    mosquitto_property_free_all(&props);

    if (rc != MOSQ_ERR_SUCCESS) {
        pthread_mutex_lock(&p->lock);
        p->state = ST_IDLE;
        pthread_mutex_unlock(&p->lock);
        report_result(env, p, -rc, fail_text);
        return 3;
    }

    rc = mosquitto_loop_start(p->mosq);
    if (rc != MOSQ_ERR_SUCCESS) {
        fail_text = mosquitto_strerror(rc);
        pthread_mutex_lock(&p->lock);
        p->quiet = true;
        p->state = ST_IDLE;
        pthread_mutex_unlock(&p->lock);
        mosquitto_disconnect(p->mosq);
        report_result(env, p, -rc, fail_text);
        return 3;
    }

    struct timespec deadline;
    timeout_at(&deadline, CONNACK_TIMEOUT_MS);
    pthread_mutex_lock(&p->lock);
    p->loop_running = true;
    while (p->state == ST_CONNECTING) {
        if (pthread_cond_timedwait(&p->cond, &p->lock, &deadline) == ETIMEDOUT) {
            break;
        }
    }
    enum push_state st = p->state;
    pthread_mutex_unlock(&p->lock);

    if (st == ST_CONNECTED || st == ST_RECONNECTING) {
        return 0;   /* RECONNECTING: connected, then lost at once; already reported */
    }
    /* Failed (already reported by a callback) or timed out: stop, so nothing reconnects. */
    stop_client(p);
    if (st == ST_CONNECTING) {
        report_result(env, p, -MOSQ_ERR_TIMEOUT, "no CONNACK in time");
    }
    return 3;
}

JNIEXPORT jint JNICALL Java_mvp_mqtt_Client_nativeSubscribe(JNIEnv *env, jclass cls, jlong h, jstring topic, jint qos)
{
    (void)cls;
    push_t *p = handle_get(h);
    char *t = user_topic(p, jstring_to_utf8(env, topic));
    int rc;
    if (!t || !*t) {
        rc = 2;
        log_write(env, PRIO_ERROR, "subscribe: empty topic");
    } else if (!p || !p->mosq) {
        rc = 3;
    } else {
        rc = subscribe_one(env, p, t, qos);
    }
    free(t);
    return rc;
}

JNIEXPORT jint JNICALL Java_mvp_mqtt_Client_nativeSubscribeMultiple(JNIEnv *env, jclass cls, jlong h, jobject map)
{
    (void)cls;
    push_t *p = handle_get(h);
    if (!p || !p->mosq) {
        return 3;
    }
    if (!map) {
        return 2;
    }
    int result = 0;
    jobject set = (*env)->CallObjectMethod(env, map, g_map_entry_set);
    if ((*env)->ExceptionCheck(env) || !set) {
        return 3;   /* an exception is left to the caller */
    }
    jobject it = (*env)->CallObjectMethod(env, set, g_set_iterator);
    if ((*env)->ExceptionCheck(env) || !it) {
        return 3;
    }
    for (;;) {
        jboolean more = (*env)->CallBooleanMethod(env, it, g_iter_has_next);
        if ((*env)->ExceptionCheck(env)) {
            return 3;
        }
        if (!more) {
            break;
        }
        jobject entry = (*env)->CallObjectMethod(env, it, g_iter_next);
        if ((*env)->ExceptionCheck(env) || !entry) {
            return 3;
        }
        jstring key = (jstring)(*env)->CallObjectMethod(env, entry, g_entry_get_key);
        if ((*env)->ExceptionCheck(env)) {
            return 3;
        }
        jobject value = (*env)->CallObjectMethod(env, entry, g_entry_get_value);
        if ((*env)->ExceptionCheck(env)) {
            return 3;
        }
        int qos = 0;
        if (value) {
            qos = (*env)->CallIntMethod(env, value, g_number_int_value);
            if ((*env)->ExceptionCheck(env)) {
                return 3;
            }
        }
        char *t = user_topic(p, jstring_to_utf8(env, key));
        if ((*env)->ExceptionCheck(env)) {
            free(t);
            return 3;
        }
        int rc = (t && *t) ? subscribe_one(env, p, t, qos) : 2;
        if (rc != 0 && result == 0) {
            result = rc;
        }
        free(t);
        (*env)->DeleteLocalRef(env, entry);
        if (key) (*env)->DeleteLocalRef(env, key);
        if (value) (*env)->DeleteLocalRef(env, value);
    }
    (*env)->DeleteLocalRef(env, it);
    (*env)->DeleteLocalRef(env, set);
    return result;
}

JNIEXPORT jint JNICALL Java_mvp_mqtt_Client_nativeUnsubscribe(JNIEnv *env, jclass cls, jlong h, jobjectArray topics)
{
    (void)cls;
    push_t *p = handle_get(h);
    if (!p || !p->mosq) {
        return 3;
    }
    jsize n = topics ? (*env)->GetArrayLength(env, topics) : 0;
    if (n == 0) {
        return 2;
    }
    char **list = calloc((size_t)n, sizeof *list);
    if (!list) {
        return 3;
    }
    int count = 0, result = 0;
    for (jsize i = 0; i < n; i++) {
        jstring s = (jstring)(*env)->GetObjectArrayElement(env, topics, i);
        char *t = user_topic(p, jstring_to_utf8(env, s));
        if (s) (*env)->DeleteLocalRef(env, s);
        if (t && *t) {
            list[count++] = t;
            forget_sub(p, t);
        } else {
            free(t);
            result = 2;
        }
    }
    if (count > 0) {
        int rc = mosquitto_unsubscribe_multiple(p->mosq, NULL, count, list, NULL);
        if (rc != MOSQ_ERR_SUCCESS) {
            log_write(env, PRIO_ERROR, "unsubscribe: %s", error_text(rc));
            result = 3;
        }
    }
    free_string_list(list, count);
    return result;
}

JNIEXPORT jint JNICALL Java_mvp_mqtt_Client_nativePublish(JNIEnv *env, jclass cls, jlong h, jstring topic, jint qos, jbyteArray payload)
{
    (void)cls;
    push_t *p = handle_get(h);
    if (!p || !p->mosq) {
        return 3;
    }
    char *t = jstring_to_utf8(env, topic);
    if (!t || !*t) {
        free(t);
        log_write(env, PRIO_ERROR, "publish: empty topic");
        return 2;
    }
    if (qos < 0 || qos > 2) {
        log_write(env, PRIO_ERROR, "publish %s: qos %d is not 0, 1 or 2", t, (int)qos);
        free(t);
        return 3;
    }
    jsize len = payload ? (*env)->GetArrayLength(env, payload) : 0;
    jbyte *bytes = NULL;
    if (len > 0) {
        bytes = malloc((size_t)len);
        if (!bytes) {
            free(t);
            return 3;
        }
        (*env)->GetByteArrayRegion(env, payload, 0, len, bytes);
    }
    int rc = mosquitto_publish_v5(p->mosq, NULL, t, len, bytes, qos, false, NULL);
    if (rc != MOSQ_ERR_SUCCESS) {
        log_write(env, PRIO_ERROR, "publish %s: %s", t, error_text(rc));
    }
    free(bytes);
    free(t);
    return rc == MOSQ_ERR_SUCCESS ? 0 : 3;
}

JNIEXPORT jint JNICALL Java_mvp_mqtt_Client_nativeIsConnected(JNIEnv *env, jclass cls, jlong h)
{
    (void)env; (void)cls;
    push_t *p = handle_get(h);
    if (!p) {
        return 0;
    }
    pthread_mutex_lock(&p->lock);
    int connected = p->state == ST_CONNECTED;
    pthread_mutex_unlock(&p->lock);
    return connected;
}

JNIEXPORT void JNICALL Java_mvp_mqtt_Client_nativeNotify(JNIEnv *env, jclass cls, jlong h, jboolean safe_resume)
{
    (void)env; (void)cls;
    push_t *p = handle_get(h);
    if (p) {
        pthread_mutex_lock(&p->lock);
        p->notify_flag = safe_resume == JNI_TRUE;   /* recorded only */
        pthread_mutex_unlock(&p->lock);
    }
}

JNIEXPORT void JNICALL Java_mvp_mqtt_Client_nativeDisconnect(JNIEnv *env, jclass cls, jlong h)
{
    (void)cls;
    push_t *p = handle_get(h);
    if (!p || !p->mosq) {
        return;
    }
    stop_client(p);
    log_write(env, PRIO_INFO, "disconnected");
}

JNIEXPORT void JNICALL Java_mvp_mqtt_Client_nativeFree(JNIEnv *env, jclass cls, jlong h)
{
    (void)cls;
    push_t *p = handle_get(h);
    if (!p || !registry_remove(p)) {
        return;
    }
    if (p->mosq) {
        stop_client(p);
        mosquitto_destroy(p->mosq);
        p->mosq = NULL;
    }
    if (p->resume_handler) (*env)->DeleteGlobalRef(env, p->resume_handler);
    if (p->result_handler) (*env)->DeleteGlobalRef(env, p->result_handler);
    if (p->message_handler) (*env)->DeleteGlobalRef(env, p->message_handler);
    if (p->client) (*env)->DeleteWeakGlobalRef(env, p->client);
    free_string_list(p->brokers, p->n_brokers);
    free_string_list(p->param_keys, p->n_params);
    free_string_list(p->param_vals, p->n_params);
    for (int i = 0; i < p->n_subs; i++) {
        free(p->subs[i].topic);
    }
    free(p->subs);
    free(p->sni_name);
    free(p->user_id);
    pthread_cond_destroy(&p->cond);
    pthread_mutex_destroy(&p->lock);
    free(p);
}

/* ------------------------------------------------------------------------- */
/* Load and unload                                                           */
/* ------------------------------------------------------------------------- */

static jclass global_class(JNIEnv *env, const char *name)
{
    jclass local = (*env)->FindClass(env, name);
    if (!local) {
        return NULL;
    }
    jclass global = (jclass)(*env)->NewGlobalRef(env, local);
    (*env)->DeleteLocalRef(env, local);
    return global;
}

static jmethodID method_of(JNIEnv *env, const char *cls_name, const char *name, const char *sig)
{
    jclass cls = (*env)->FindClass(env, cls_name);
    if (!cls) {
        return NULL;
    }
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    return m;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void)reserved;
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }

    /* Strings as real UTF-8 */
    g_string_class = global_class(env, "java/lang/String");
    if (!g_string_class) return JNI_ERR;
    g_string_from_bytes = (*env)->GetMethodID(env, g_string_class, "<init>", "([BLjava/nio/charset/Charset;)V");
    g_string_get_bytes = (*env)->GetMethodID(env, g_string_class, "getBytes", "(Ljava/nio/charset/Charset;)[B");
    jclass charsets = (*env)->FindClass(env, "java/nio/charset/StandardCharsets");
    if (!charsets || !g_string_from_bytes || !g_string_get_bytes) return JNI_ERR;
    jfieldID utf8_field = (*env)->GetStaticFieldID(env, charsets, "UTF_8", "Ljava/nio/charset/Charset;");
    if (!utf8_field) return JNI_ERR;
    jobject utf8 = (*env)->GetStaticObjectField(env, charsets, utf8_field);
    g_utf8 = (*env)->NewGlobalRef(env, utf8);
    (*env)->DeleteLocalRef(env, utf8);
    (*env)->DeleteLocalRef(env, charsets);

    /* The app's classes, through the loader of the class that loads this library */
    g_message_class = global_class(env, "mvp/mqtt/Client$Message");
    if (!g_message_class) return JNI_ERR;
    g_message_init = (*env)->GetMethodID(env, g_message_class, "<init>", "()V");
    g_msg_topic = (*env)->GetFieldID(env, g_message_class, "topic", "Ljava/lang/String;");
    g_msg_qos = (*env)->GetFieldID(env, g_message_class, "qos", "I");
    g_msg_payload = (*env)->GetFieldID(env, g_message_class, "payload", "[B");
    g_msg_id = (*env)->GetFieldID(env, g_message_class, "messageID", "S");
    g_msg_dup = (*env)->GetFieldID(env, g_message_class, "duplicate", "Z");
    g_msg_retained = (*env)->GetFieldID(env, g_message_class, "retained", "Z");
    g_on_result = method_of(env, "mvp/mqtt/Client$ConnectResultHandler", "onResultReceived",
                            "(Lmvp/mqtt/Client;ILjava/lang/String;)V");
    g_on_message = method_of(env, "mvp/mqtt/Client$MessageHandler", "onMessageReceived",
                             "(Lmvp/mqtt/Client;Lmvp/mqtt/Client$Message;)V");
    if (!g_message_init || !g_msg_topic || !g_msg_qos || !g_msg_payload || !g_msg_id ||
        !g_msg_dup || !g_msg_retained || !g_on_result || !g_on_message) {
        return JNI_ERR;
    }

    /* java.util for nativeSubscribeMultiple */
    g_map_entry_set = method_of(env, "java/util/Map", "entrySet", "()Ljava/util/Set;");
    g_set_iterator = method_of(env, "java/util/Set", "iterator", "()Ljava/util/Iterator;");
    g_iter_has_next = method_of(env, "java/util/Iterator", "hasNext", "()Z");
    g_iter_next = method_of(env, "java/util/Iterator", "next", "()Ljava/lang/Object;");
    g_entry_get_key = method_of(env, "java/util/Map$Entry", "getKey", "()Ljava/lang/Object;");
    g_entry_get_value = method_of(env, "java/util/Map$Entry", "getValue", "()Ljava/lang/Object;");
    g_number_int_value = method_of(env, "java/lang/Number", "intValue", "()I");
    if (!g_map_entry_set || !g_set_iterator || !g_iter_has_next || !g_iter_next ||
        !g_entry_get_key || !g_entry_get_value || !g_number_int_value) {
        return JNI_ERR;
    }

    /* android.util.Log; without it, log lines go to stderr */
    g_log_class = global_class(env, "android/util/Log");
    if (g_log_class) {
        g_log_println = (*env)->GetStaticMethodID(env, g_log_class, "println", "(ILjava/lang/String;Ljava/lang/String;)I");
    }
    if (!g_log_class || !g_log_println) {
        (*env)->ExceptionClear(env);
        if (g_log_class) (*env)->DeleteGlobalRef(env, g_log_class);
        g_log_class = NULL;
    }

    mosquitto_lib_init();
    g_vm = vm;

    int major = 0, minor = 0, revision = 0;
    mosquitto_lib_version(&major, &minor, &revision);
    log_write(env, PRIO_INFO, "mvp_push loaded (libmosquitto %d.%d.%d)", major, minor, revision);
    return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL JNI_OnUnload(JavaVM *vm, void *reserved)
{
    (void)vm; (void)reserved;
    mosquitto_lib_cleanup();
}
