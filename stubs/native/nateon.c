/*
 * Stand-in for libnateon, the SIP signalling engine behind CVoIPJNI (a device library that can't
 * be had here). It keeps the settings the app writes and answers each request at once through the
 * jni_on* callbacks, as the far end and the proxy would: a REGISTER with a user and a ticket is
 * accepted, an INVITE rings and is answered with the app's own codecs, BYE and CANCEL are
 * confirmed, and an INFO asking for video (10) is accepted with INFO 12. No network is used, but
 * a BYE is confirmed a moment after the request, from the engine's own thread, as a far end's
 * answer comes from the network (and not once the app has released the engine).
 * When the messenger stand-in runs beside the app, it plays the call server: an INVITE rings the
 * callee's session there (or ends with 708 when the callee has none), the callee's reject ends it,
 * and the caller's BYE or CANCEL while it rings cancels it at the callee.
 */
#include "jnistub.h"
#include <stdio.h>
#include <pthread.h>
#include <unistd.h>

#define STR "Ljava/lang/String;"

static char *agent, *auth_user, *domain, *local_uri, *proxy_ip, *ticket, *password, *rtpmap, *remote_ip;
static int rtpmap_type = -1, local_sip_port, proxy_port, roaming, use_wifi, trace_level;
static int local_audio_payload = -1, local_video_payload = -1, local_audio_port, local_video_port;
static int remote_audio_payload = -1, remote_video_payload = -1, remote_audio_port, remote_video_port;
static int remote_analyse = -1, registered, in_call;
static jobject ringing_engine; /* the engine whose INVITE rings at the call server */
static JavaVM *jvm;
static int engine_run; /* counts the engine's starts and releases; a BYE's answer is for its own run */

static jstring js(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s ? s : ""); }
static const char *cs(const char *s) { return s ? s : ""; }

/* calls thiz.<name>(a, b, c, "", "", "") as the engine's callback thread would */
static void callback(JNIEnv *env, jobject thiz, const char *name, const char *a, const char *b, const char *c)
{
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID m = (*env)->GetMethodID(env, cls, name, "(" STR STR STR STR STR STR ")V");
	if (m == NULL || (*env)->ExceptionCheck(env))
		return;
	(*env)->CallVoidMethod(env, thiz, m, js(env, a), js(env, b), js(env, c), js(env, ""), js(env, ""), js(env, ""));
}

#define GET_S(fn, field) static jstring fn(JNIEnv *env, jobject t) { return js(env, field); }
#define SET_S(fn, field) static jint fn(JNIEnv *env, jobject t, jstring v) { set_string(env, &field, v); return 0; }
#define GET_I(fn, field) static jint fn(JNIEnv *env, jobject t) { return field; }
#define SET_I(fn, field) static jint fn(JNIEnv *env, jobject t, jint v) { field = v; return 0; }

GET_S(get_agent, agent) SET_S(set_agent, agent)
GET_S(get_auth_user, auth_user) SET_S(set_auth_user, auth_user)
GET_S(get_domain, domain) SET_S(set_domain, domain)
GET_S(get_local_uri, local_uri) SET_S(set_local_uri, local_uri)
GET_S(get_proxy_ip, proxy_ip) SET_S(set_proxy_ip, proxy_ip)
GET_S(get_ticket, ticket) SET_S(set_ticket, ticket)
GET_S(get_password, password) SET_S(set_password, password)
GET_S(get_remote_ip, remote_ip)
GET_I(get_local_sip_port, local_sip_port) SET_I(set_local_sip_port, local_sip_port)
GET_I(get_proxy_port, proxy_port) SET_I(set_proxy_port, proxy_port)
SET_I(set_roaming, roaming)
GET_I(get_use_wifi, use_wifi) SET_I(set_use_wifi, use_wifi)
GET_I(get_trace_level, trace_level) SET_I(set_trace_level, trace_level)
GET_I(get_local_audio_payload, local_audio_payload) SET_I(set_local_audio_payload, local_audio_payload)
GET_I(get_local_video_payload, local_video_payload) SET_I(set_local_video_payload, local_video_payload)
GET_I(get_local_audio_port, local_audio_port) SET_I(set_local_audio_port, local_audio_port)
GET_I(get_local_video_port, local_video_port) SET_I(set_local_video_port, local_video_port)
GET_I(get_remote_audio_payload, remote_audio_payload)
GET_I(get_remote_video_payload, remote_video_payload)
GET_I(get_remote_audio_port, remote_audio_port)
GET_I(get_remote_video_port, remote_video_port)
GET_I(get_remote_analyse, remote_analyse)

static jstring get_local_media_ip(JNIEnv *env, jobject t) { return js(env, "127.0.0.1"); }
static jint get_local_analyse(JNIEnv *env, jobject t) { return 0; }

static jstring payloads(JNIEnv *env, int audio, int video)
{
	char buf[32];
	snprintf(buf, sizeof(buf), "%d", audio >= 0 ? audio : video);
	return js(env, buf);
}
static jstring get_local_audio_payloads(JNIEnv *env, jobject t) { return payloads(env, local_audio_payload, -1); }
static jstring get_local_video_payloads(JNIEnv *env, jobject t) { return payloads(env, -1, local_video_payload); }
static jstring get_remote_audio_payloads(JNIEnv *env, jobject t) { return payloads(env, remote_audio_payload, -1); }
static jstring get_remote_video_payloads(JNIEnv *env, jobject t) { return payloads(env, -1, remote_video_payload); }

static jint find_local_audio(JNIEnv *env, jobject t, jint p) { return p == local_audio_payload ? p : -1; }
static jint find_local_video(JNIEnv *env, jobject t, jint p) { return p == local_video_payload ? p : -1; }
static jint find_remote_audio(JNIEnv *env, jobject t, jint p) { return p == remote_audio_payload ? p : -1; }
static jint find_remote_video(JNIEnv *env, jobject t, jint p) { return p == remote_video_payload ? p : -1; }

static jstring get_rtpmap(JNIEnv *env, jobject t, jint type) { return js(env, type == rtpmap_type ? rtpmap : ""); }
static jint set_rtpmap(JNIEnv *env, jobject t, jint type, jstring map) { rtpmap_type = type; set_string(env, &rtpmap, map); return 0; }

static jint init_instance(JNIEnv *env, jobject t) { registered = in_call = 0; remote_analyse = -1; engine_run++; return 0; }
static jint exit_instance(JNIEnv *env, jobject t) { registered = in_call = 0; engine_run++; return 0; }
static jint init_exosip(JNIEnv *env, jobject t) { return 0; }
static jint release_exosip(JNIEnv *env, jobject t) { in_call = 0; engine_run++; return 0; }

/* the proxy accepts a user who brings the messenger ticket */
static jint do_register(JNIEnv *env, jobject thiz)
{
	char uri[512];
	int ok = *cs(auth_user) && *cs(ticket);
	registered = ok;
	snprintf(uri, sizeof(uri), "sip:%s@%s", cs(auth_user), cs(domain));
	callback(env, thiz, "jni_onResultRegister", ok ? "0" : "403", uri, "");
	return 0;
}

static jint do_unregister(JNIEnv *env, jobject thiz)
{
	registered = 0;
	callback(env, thiz, "jni_onResultUnRegister", "0", "", "");
	return 0;
}

/* the far end answers with the codecs offered, on its own ports beside ours */
static void answer(void)
{
	free(remote_ip);
	remote_ip = strdup("127.0.0.1");
	remote_audio_payload = local_audio_payload;
	remote_audio_port = local_audio_port + 2;
	remote_video_payload = local_video_port > 0 ? local_video_payload : -1;
	remote_video_port = local_video_port > 0 ? local_video_port + 2 : 0;
	remote_analyse = 0;
	in_call = 1;
}

/* the messenger stand-in, which plays the call server when it runs beside the app */
static jclass call_server(JNIEnv *env)
{
	jclass cls = (*env)->FindClass(env, "stubs/MessengerServer");
	if (cls == NULL)
		(*env)->ExceptionClear(env);
	return cls;
}

static jint do_invite(JNIEnv *env, jobject thiz, jstring target, jstring tdomain, jstring display,
	jstring phone, jstring agent_name, jstring camera)
{
	char port[16];
	jint rung = 0;
	jclass server;
	jmethodID ring;
	if (!registered)
		return -1;
	server = call_server(env);
	ring = server ? (*env)->GetStaticMethodID(env, server, "ring", "(" STR STR STR ")I") : NULL;
	if (ring == NULL)
		(*env)->ExceptionClear(env);
	answer();
	snprintf(port, sizeof(port), "%d", remote_audio_port);
	callback(env, thiz, "jni_onRinging", remote_ip, port, "");
	if (!(*env)->ExceptionCheck(env))
		callback(env, thiz, "jni_onResultInvite", "180", cs(ticket), "");
	if (ring && !(*env)->ExceptionCheck(env))
		rung = (*env)->CallStaticIntMethod(env, server, ring, js(env, auth_user), target, display);
	if (rung == 180) {
		/* the callee's session rings; a reject comes back through declined() */
		ringing_engine = (*env)->NewGlobalRef(env, thiz);
	} else if (rung == 708) {
		in_call = 0;
		callback(env, thiz, "jni_onResultBye", "200", "", "708");
	} else if (!(*env)->ExceptionCheck(env)) {
		callback(env, thiz, "jni_onConnect", "200", "", "");
	}
	return 0;
}

/* the caller ends a call that still rings: the call server cancels it at the callee */
static void stop_ringing(JNIEnv *env)
{
	jclass server;
	jmethodID hang_up;
	if (ringing_engine == NULL)
		return;
	(*env)->DeleteGlobalRef(env, ringing_engine);
	ringing_engine = NULL;
	server = call_server(env);
	hang_up = server ? (*env)->GetStaticMethodID(env, server, "hangUp", "()V") : NULL;
	if (hang_up)
		(*env)->CallStaticVoidMethod(env, server, hang_up);
	(*env)->ExceptionClear(env);
}

/* MessengerServer.declined: the callee rejected the ringing call; the INVITE ends with the callee's cause */
static void declined(JNIEnv *env, jclass server, jstring cause)
{
	char *c = dup_string(env, cause);
	jobject engine = ringing_engine;
	ringing_engine = NULL;
	if (engine != NULL) {
		in_call = 0;
		remote_analyse = -1;
		callback(env, engine, "jni_onResultBye", "200", "", c);
		(*env)->DeleteGlobalRef(env, engine);
	}
	free(c);
}

static jint do_accept(JNIEnv *env, jobject thiz)
{
	if (!registered)
		return -1;
	answer();
	callback(env, thiz, "jni_onConnect", "200", "", "");
	return 0;
}

static jint do_send_info(JNIEnv *env, jobject thiz, jint command)
{
	if (!in_call)
		return -1;
	if (command == 10)
		callback(env, thiz, "jni_onRecievedInfo", "INFO", "12", "");
	else
		callback(env, thiz, "jni_onResultSendInfo", "200", "", "");
	return 0;
}

struct bye { jobject engine; char *cause; int run; };

/* the far end confirms a moment later, from the network; the cause we sent comes back as the third value */
static void *confirm_bye(void *arg)
{
	struct bye *b = arg;
	JNIEnv *env;
	usleep(100000);
	(*jvm)->AttachCurrentThread(jvm, (void **)&env, NULL);
	if (b->run == engine_run)
		callback(env, b->engine, "jni_onResultBye", "200", "", b->cause);
	(*env)->DeleteGlobalRef(env, b->engine);
	(*jvm)->DetachCurrentThread(jvm);
	free(b->cause);
	free(b);
	return NULL;
}

static jint do_bye(JNIEnv *env, jobject thiz, jstring cause)
{
	struct bye *b = malloc(sizeof(*b));
	pthread_t answer;
	stop_ringing(env);
	in_call = 0;
	remote_analyse = -1;
	b->engine = (*env)->NewGlobalRef(env, thiz);
	b->cause = dup_string(env, cause);
	b->run = engine_run;
	pthread_create(&answer, NULL, confirm_bye, b);
	pthread_detach(answer);
	return 0;
}

static jint do_cancel(JNIEnv *env, jobject thiz, jstring callee)
{
	stop_ringing(env);
	in_call = 0;
	remote_analyse = -1;
	callback(env, thiz, "jni_onResultCancel", "200", "", "");
	return 0;
}

static JNINativeMethod methods[] = {
	{"jni_get_AgentName", "()" STR, get_agent}, {"jni_set_AgentName", "(" STR ")I", set_agent},
	{"jni_get_AuthUserName", "()" STR, get_auth_user}, {"jni_set_AuthUserName", "(" STR ")I", set_auth_user},
	{"jni_get_Domain", "()" STR, get_domain}, {"jni_set_Domain", "(" STR ")I", set_domain},
	{"jni_get_LocalSipUri", "()" STR, get_local_uri}, {"jni_set_LocalSipUri", "(" STR ")I", set_local_uri},
	{"jni_get_ProxyIP", "()" STR, get_proxy_ip}, {"jni_set_ProxyIP", "(" STR ")I", set_proxy_ip},
	{"jni_get_Ticket", "()" STR, get_ticket}, {"jni_set_Ticket", "(" STR ")I", set_ticket},
	{"jni_get_UserPassword", "()" STR, get_password}, {"jni_set_UserPassword", "(" STR ")I", set_password},
	{"jni_get_LocalSIPUDPPort", "()I", get_local_sip_port}, {"jni_set_LocalSIPUDPPort", "(I)I", set_local_sip_port},
	{"jni_get_ProxyPort", "()I", get_proxy_port}, {"jni_set_ProxyPort", "(I)I", set_proxy_port},
	{"jni_set_UseNateOnServerRoaming", "(I)I", set_roaming},
	{"jni_get_useWifi", "()I", get_use_wifi}, {"jni_set_useWifi", "(I)I", set_use_wifi},
	{"jni_get_TraceLevel", "()I", get_trace_level}, {"jni_set_TraceLevel", "(I)I", set_trace_level},
	{"jni_get_local_audio_payload", "()I", get_local_audio_payload}, {"jni_set_local_audio_payload", "(I)I", set_local_audio_payload},
	{"jni_get_local_video_payload", "()I", get_local_video_payload}, {"jni_set_local_video_payload", "(I)I", set_local_video_payload},
	{"jni_get_local_audio_port", "()I", get_local_audio_port}, {"jni_set_local_audio_port", "(I)I", set_local_audio_port},
	{"jni_get_local_video_port", "()I", get_local_video_port}, {"jni_set_local_video_port", "(I)I", set_local_video_port},
	{"jni_get_local_audio_payloads", "()" STR, get_local_audio_payloads}, {"jni_get_local_video_payloads", "()" STR, get_local_video_payloads},
	{"jni_get_local_analyse_attribute", "()I", get_local_analyse}, {"jni_get_local_media_ip", "()" STR, get_local_media_ip},
	{"jni_get_remote_audio_payload", "()I", get_remote_audio_payload}, {"jni_get_remote_video_payload", "()I", get_remote_video_payload},
	{"jni_get_remote_audio_payloads", "()" STR, get_remote_audio_payloads}, {"jni_get_remote_video_payloads", "()" STR, get_remote_video_payloads},
	{"jni_get_remote_analyse_attribute", "()I", get_remote_analyse},
	{"jni_get_remote_audio_port", "()I", get_remote_audio_port}, {"jni_get_remote_video_port", "()I", get_remote_video_port},
	{"jni_get_remote_media_ip", "()" STR, get_remote_ip},
	{"jni_find_local_audio_payload", "(I)I", find_local_audio}, {"jni_find_local_video_payload", "(I)I", find_local_video},
	{"jni_find_remote_audio_payload", "(I)I", find_remote_audio}, {"jni_find_remote_video_payload", "(I)I", find_remote_video},
	{"jni_get_extenal_rtpmap", "(I)" STR, get_rtpmap}, {"jni_set_extenal_rtpmap", "(I" STR ")I", set_rtpmap},
	{"jni_VoIPInitInstance", "()I", init_instance}, {"jni_VoIPExitInstance", "()I", exit_instance},
	{"jni_VoIPIniteXosip", "()I", init_exosip}, {"jni_VoIPReleaseeXosip", "()I", release_exosip},
	{"jni_VoIPRegister", "()I", do_register}, {"jni_VoIPReRegister", "()I", do_register},
	{"jni_VoIPUnRegister", "()I", do_unregister},
	{"jni_VoIPInvite", "(" STR STR STR STR STR STR ")I", do_invite},
	{"jni_VoIPAcceptCall", "()I", do_accept},
	{"jni_VoIPSendInfo", "(I)I", do_send_info},
	{"jni_VoIPBye", "(" STR ")I", do_bye},
	{"jni_VoIPCancel", "(" STR ")I", do_cancel},
};

static JNINativeMethod server_methods[] = {
	{"declined", "(" STR ")V", declined},
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	jclass cls;
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;
	jvm = vm;
	cls = (*env)->FindClass(env, "com/drabenia/android/nateon/mvoip/CVoIPJNI");
	if (cls == NULL || bind_all(env, cls) != 0
		|| (*env)->RegisterNatives(env, cls, methods, sizeof(methods) / sizeof(methods[0])) != 0)
		return JNI_ERR;
	cls = call_server(env);
	if (cls != NULL && (*env)->RegisterNatives(env, cls, server_methods, 1) != 0)
		(*env)->ExceptionClear(env);
	return JNI_VERSION_1_6;
}
