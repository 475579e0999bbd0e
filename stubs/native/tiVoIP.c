/*
 * Stand-in for libtiVoIP (and libtiVoIP_neon), the video engine behind tiVoIPJNI and
 * OpenGLESDisplay (a device library that can't be had here). It encodes, sends and draws nothing:
 * each native object it creates gets its own handle, RTP asks for a local port and gets the base
 * port asked for on this machine's loopback address, and every other native method returns 0
 * (see jnistub.h). No network is used.
 */
#include "jnistub.h"

static jlong next_handle;

static jlong new_object(JNIEnv *env, jclass c) { return ++next_handle; }
static jlong new_proxy(JNIEnv *env, jclass c, jint chroma) { return ++next_handle; }

static jint get_local_port(JNIEnv *env, jclass c, jlong rtp, jobject self, jstring ip, jint base, jint retries)
{
	return base > 0 ? base : 37000;
}

static jstring get_local_ip(JNIEnv *env, jclass c, jlong rtp, jobject self)
{
	return (*env)->NewStringUTF(env, "127.0.0.1");
}

static JNINativeMethod methods[] = {
	{"new_ProxyVideoProducer", "(I)J", new_proxy},
	{"new_ProxyVideoConsumer", "(I)J", new_proxy},
	{"new_VideoRTP", "()J", new_object},
	{"VideoRTP_getLocalPort", "(JLcom/ti/voip/VideoRTP;Ljava/lang/String;II)I", get_local_port},
	{"VideoRTP_getLocalIP", "(JLcom/ti/voip/VideoRTP;)Ljava/lang/String;", get_local_ip},
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	jclass jni, display;
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;
	/* tiVoIPJNI runs swig_module_init when it initialises, so it is bound before that */
	jni = load_class(env, "com/ti/voip/media/TisVoipVideo", "com.ti.voip.tiVoIPJNI");
	display = load_class(env, "com/ti/voip/media/TisVoipVideo", "com.ti.voip.media.OpenGLESDisplay");
	if (jni == NULL || display == NULL || bind_all(env, jni) != 0 || bind_all(env, display) != 0
		|| (*env)->RegisterNatives(env, jni, methods, sizeof(methods) / sizeof(methods[0])) != 0)
		return JNI_ERR;
	return JNI_VERSION_1_6;
}
