/*
 * Stand-in for libimobilevoicemediaenginetest, the audio engine behind MediaEngine (a device
 * library that can't be had here). It plays and records nothing. It keeps the channels the app
 * creates with their mute state, the volumes it sets, and the NAT-pass state of one socket: a STUN
 * request answers with the socket's own address (this machine has no NAT in front of it) and a
 * relay request allocates a session on the relay server asked for. No network is used. Every
 * other native method returns 0 (see jnistub.h).
 */
#include "jnistub.h"
#include <stdio.h>

#define STR "Ljava/lang/String;"
#define MAX_CHANNELS 16

static int channel_used[MAX_CHANNELS], channel_dir[MAX_CHANNELS], channel_mute[MAX_CHANNELS];
static float speaker_volume = 1.0f, mic_before_aec = 1.0f, mic_after_aec = 1.0f, out_volume = 1.0f;
static int delay_gain;
static char *socket_ip, *socket_port, *remote_public_ip, *remote_private_ip, *relay_id;
static int remote_set, conn_type = -1, relay_count;

static jint create_channel(JNIEnv *env, jobject t, jint payload, jint direction)
{
	int i;
	for (i = 0; i < MAX_CHANNELS; i++)
		if (!channel_used[i]) {
			channel_used[i] = 1;
			channel_dir[i] = direction;
			channel_mute[i] = 0;
			return i;
		}
	return -1;
}

static jint delete_channel(JNIEnv *env, jobject t, jint id)
{
	if (id < 0 || id >= MAX_CHANNELS || !channel_used[id])
		return -1;
	channel_used[id] = 0;
	return 0;
}

/* the newest channel of that direction */
static jint get_channel_id(JNIEnv *env, jobject t, jint media_type, jint direction)
{
	int i;
	for (i = MAX_CHANNELS - 1; i >= 0; i--)
		if (channel_used[i] && channel_dir[i] == direction)
			return i;
	return -1;
}

static jint set_mute(JNIEnv *env, jobject t, jint id, jint mode)
{
	if (id < 0 || id >= MAX_CHANNELS || !channel_used[id])
		return -1;
	channel_mute[id] = mode;
	return 0;
}

static jfloat set_speaker(JNIEnv *env, jobject t, jfloat v) { return speaker_volume = v; }
static jfloat get_speaker(JNIEnv *env, jobject t) { return speaker_volume; }
static jfloat set_mic_before(JNIEnv *env, jobject t, jfloat v) { return mic_before_aec = v; }
static jfloat get_mic_before(JNIEnv *env, jobject t) { return mic_before_aec; }
static jfloat set_mic_after(JNIEnv *env, jobject t, jfloat v) { return mic_after_aec = v; }
static jfloat get_mic_after(JNIEnv *env, jobject t) { return mic_after_aec; }
static jfloat set_out(JNIEnv *env, jobject t, jfloat v) { return out_volume = v; }
static jfloat get_out(JNIEnv *env, jobject t) { return out_volume; }
static jint set_delay_gain(JNIEnv *env, jobject t, jint g) { return delay_gain = g; }

static jint create_socket(JNIEnv *env, jobject t, jstring ip, jstring port)
{
	set_string(env, &socket_ip, ip);
	set_string(env, &socket_port, port);
	return *socket_port ? 0 : -1;
}

static jint delete_socket(JNIEnv *env, jobject t)
{
	free(socket_ip);
	free(socket_port);
	socket_ip = socket_port = NULL;
	remote_set = 0;
	return 0;
}

/* the address the STUN server sees is the socket's own */
static jstring stun_public(JNIEnv *env, jobject t, jstring server, jstring server_port, jint a, jint b, jint c)
{
	char buf[128] = "";
	if (socket_port != NULL)
		snprintf(buf, sizeof(buf), "%s:%s", *socket_ip ? socket_ip : "127.0.0.1", socket_port);
	return (*env)->NewStringUTF(env, buf);
}

static jint set_remote(JNIEnv *env, jobject t, jstring pub_ip, jstring pub_port, jstring pri_ip,
	jstring pri_port, jstring user, jstring dom)
{
	set_string(env, &remote_public_ip, pub_ip);
	set_string(env, &remote_private_ip, pri_ip);
	remote_set = *remote_public_ip || *remote_private_ip;
	return 0;
}

static jint set_conn_type(JNIEnv *env, jobject t, jint type) { conn_type = type; return 0; }

/* a peer is reachable once a socket is open and its address of that kind is known */
static jint check_private(JNIEnv *env, jobject t, jint a, jint b)
{
	return socket_port != NULL && remote_set && *remote_private_ip ? 0 : -1;
}

static jint check_public(JNIEnv *env, jobject t, jint a, jint b)
{
	return socket_port != NULL && remote_set && *remote_public_ip ? 0 : -1;
}

static jint keep_alive(JNIEnv *env, jobject t, jint a, jint b, jint c, jint d, jint e, jint f)
{
	return socket_port != NULL ? 0 : -1;
}

/* sessionId:relayIp:callerPort:calleePort on the relay server asked for */
static jstring get_relay(JNIEnv *env, jobject t, jstring server, jstring server_port, jstring call1,
	jstring call2, jint type, jint timeout)
{
	char buf[256], id[32], *ip = dup_string(env, server), *port = dup_string(env, server_port);
	int base = atoi(port);
	relay_count++;
	snprintf(id, sizeof(id), "%d", relay_count);
	free(relay_id);
	relay_id = strdup(id);
	snprintf(buf, sizeof(buf), "%s:%s:%d:%d", id, ip, base + 2 * relay_count, base + 2 * relay_count + 1);
	free(ip);
	free(port);
	return (*env)->NewStringUTF(env, buf);
}

static jint check_relay(JNIEnv *env, jobject t, jstring session, jstring ip, jstring port, jstring call, jint a, jint b)
{
	char *s = dup_string(env, session);
	int ok = relay_id != NULL && strcmp(s, relay_id) == 0;
	free(s);
	return ok ? 0 : -1;
}

static jint delete_relay(JNIEnv *env, jobject t, jstring session)
{
	jint r = check_relay(env, t, session, NULL, NULL, NULL, 0, 0);
	if (r == 0) {
		free(relay_id);
		relay_id = NULL;
	}
	return r;
}

static JNINativeMethod methods[] = {
	{"jni_CreateChannel", "(II)I", create_channel},
	{"jni_DeleteChannel", "(I)I", delete_channel},
	{"jniGetChannelID", "(II)I", get_channel_id},
	{"jniSetMute", "(II)I", set_mute},
	{"jni_MBSetSpeakerVolume", "(F)F", set_speaker}, {"jni_MBGetSpeakerVolume", "()F", get_speaker},
	{"jniSetMicGainBeforeAECVolume", "(F)F", set_mic_before}, {"jniGetMicGainBeforeAECVolume", "()F", get_mic_before},
	{"jni_MBSetMicGainAfterAECVolume", "(F)F", set_mic_after}, {"jni_MBGetMicGainAfterAECVolume", "()F", get_mic_after},
	{"jniSetAudioOutVolume", "(F)F", set_out}, {"jniGetAudioOutVolume", "()F", get_out},
	{"jniSetAudioDelayDetectGain", "(I)I", set_delay_gain},
	{"jni_MBNetPassCreateSocket", "(" STR STR ")I", create_socket},
	{"jni_MBNetPassDeleteSocket", "()I", delete_socket},
	{"jni_MBNetPassGetStunPublicAdress", "(" STR STR "III)" STR, stun_public},
	{"jni_MBNetPassSetRemoteAddress", "(" STR STR STR STR STR STR ")I", set_remote},
	{"jni_MBNetPassSetRemoteConnectedType", "(I)I", set_conn_type},
	{"jni_MBNetPassCheckPrivateAddress", "(II)I", check_private},
	{"jni_MBNetPassCheckPublicAddress", "(II)I", check_public},
	{"jni_MBNetPassKeepAlive", "(IIIIII)I", keep_alive},
	{"jni_MBNetPassGetRelaySession", "(" STR STR STR STR "II)" STR, get_relay},
	{"jni_MBNetPassCheckRelayInfo", "(" STR STR STR STR "II)I", check_relay},
	{"jni_MBNetPassDeleteRelaySession", "(" STR ")I", delete_relay},
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	jclass cls;
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;
	cls = (*env)->FindClass(env, "com/mb/mediaengine/MediaEngine");
	if (cls == NULL || bind_all(env, cls) != 0
		|| (*env)->RegisterNatives(env, cls, methods, sizeof(methods) / sizeof(methods[0])) != 0)
		return JNI_ERR;
	return JNI_VERSION_1_6;
}
