/*
 * Stand-in for the media engine's native libraries (shared part): binds every native method of a
 * class to a plain function chosen by its return type, returning 0, 0.0, null or "" for a String.
 * A library then binds its own functions over these for the methods whose results the app uses.
 * Only the JNIEnv and object arguments are read, so one function serves every parameter list.
 */
#ifndef JNISTUB_H
#define JNISTUB_H

#include <jni.h>
#include <string.h>
#include <stdlib.h>

static jlong stub_zero(JNIEnv *env, jobject self) { return 0; }
static jfloat stub_float(JNIEnv *env, jobject self) { return 0.0f; }
static jdouble stub_double(JNIEnv *env, jobject self) { return 0.0; }
static jstring stub_string(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }

static jstring call_string(JNIEnv *env, jobject obj, const char *name)
{
	jclass c = (*env)->GetObjectClass(env, obj);
	jmethodID m = (*env)->GetMethodID(env, c, name, "()Ljava/lang/String;");
	return (jstring)(*env)->CallObjectMethod(env, obj, m);
}

/* JNI type descriptor of a java.lang.Class into buf */
static void descriptor(JNIEnv *env, jclass cls, jobject type, char *buf, size_t len)
{
	static const char *prim[][2] = { {"int","I"}, {"long","J"}, {"boolean","Z"}, {"byte","B"},
		{"short","S"}, {"char","C"}, {"float","F"}, {"double","D"}, {"void","V"} };
	jstring js = call_string(env, type, "getName");
	const char *name = (*env)->GetStringUTFChars(env, js, NULL);
	jmethodID isArray = (*env)->GetMethodID(env, cls, "isArray", "()Z");
	jmethodID isPrimitive = (*env)->GetMethodID(env, cls, "isPrimitive", "()Z");
	size_t i, n = strlen(buf);
	if ((*env)->CallBooleanMethod(env, type, isPrimitive)) {
		for (i = 0; i < sizeof(prim) / sizeof(prim[0]); i++)
			if (strcmp(name, prim[i][0]) == 0)
				strncat(buf, prim[i][1], len - n - 1);
	} else if ((*env)->CallBooleanMethod(env, type, isArray)) {
		strncat(buf, name, len - n - 1);
	} else {
		strncat(buf, "L", len - n - 1);
		strncat(buf, name, len - n - 2);
		strncat(buf, ";", len - strlen(buf) - 1);
	}
	for (i = n; buf[i]; i++)
		if (buf[i] == '.')
			buf[i] = '/';
	(*env)->ReleaseStringUTFChars(env, js, name);
	(*env)->DeleteLocalRef(env, js);
}

/* the class name (dots), loaded by the loader of anchor (a class being initialised) and not initialised */
static inline jclass load_class(JNIEnv *env, const char *anchor, const char *name)
{
	jclass a = (*env)->FindClass(env, anchor);
	jclass cc = (*env)->FindClass(env, "java/lang/Class");
	jobject loader = (*env)->CallObjectMethod(env, a,
		(*env)->GetMethodID(env, cc, "getClassLoader", "()Ljava/lang/ClassLoader;"));
	jmethodID forName = (*env)->GetStaticMethodID(env, cc, "forName",
		"(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;");
	return (jclass)(*env)->CallStaticObjectMethod(env, cc, forName,
		(*env)->NewStringUTF(env, name), JNI_FALSE, loader);
}

/* binds every native method of target to the plain function for its return type */
static int bind_all(JNIEnv *env, jclass target)
{
	jclass cc = (*env)->FindClass(env, "java/lang/Class");
	jclass mc = (*env)->FindClass(env, "java/lang/reflect/Method");
	jobjectArray methods = (jobjectArray)(*env)->CallObjectMethod(env, target,
		(*env)->GetMethodID(env, cc, "getDeclaredMethods", "()[Ljava/lang/reflect/Method;"));
	jmethodID getModifiers = (*env)->GetMethodID(env, mc, "getModifiers", "()I");
	jmethodID getParams = (*env)->GetMethodID(env, mc, "getParameterTypes", "()[Ljava/lang/Class;");
	jmethodID getReturn = (*env)->GetMethodID(env, mc, "getReturnType", "()Ljava/lang/Class;");
	jsize i, j, count = (*env)->GetArrayLength(env, methods);
	for (i = 0; i < count; i++) {
		jobject m;
		(*env)->PushLocalFrame(env, 64);
		m = (*env)->GetObjectArrayElement(env, methods, i);
		if ((*env)->CallIntMethod(env, m, getModifiers) & 0x100) { /* Modifier.NATIVE */
			char sig[1024] = "(", ret[256] = "";
			jobjectArray params = (jobjectArray)(*env)->CallObjectMethod(env, m, getParams);
			jsize n = (*env)->GetArrayLength(env, params);
			jstring jname = call_string(env, m, "getName");
			const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
			JNINativeMethod nm;
			for (j = 0; j < n; j++)
				descriptor(env, cc, (*env)->GetObjectArrayElement(env, params, j), sig, sizeof(sig));
			strncat(sig, ")", sizeof(sig) - strlen(sig) - 1);
			descriptor(env, cc, (*env)->CallObjectMethod(env, m, getReturn), ret, sizeof(ret));
			strncat(sig, ret, sizeof(sig) - strlen(sig) - 1);
			nm.name = (char *)name;
			nm.signature = sig;
			nm.fnPtr = ret[0] == 'F' ? (void *)stub_float : ret[0] == 'D' ? (void *)stub_double
				: strcmp(ret, "Ljava/lang/String;") == 0 ? (void *)stub_string : (void *)stub_zero;
			(*env)->RegisterNatives(env, target, &nm, 1);
			(*env)->ReleaseStringUTFChars(env, jname, name);
		}
		(*env)->PopLocalFrame(env, NULL);
	}
	return (*env)->ExceptionCheck(env) ? -1 : 0;
}

/* an owned C copy of a Java string, "" for null */
static inline char *dup_string(JNIEnv *env, jstring s)
{
	const char *c;
	char *r;
	if (s == NULL)
		return strdup("");
	c = (*env)->GetStringUTFChars(env, s, NULL);
	r = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return r;
}

static inline void set_string(JNIEnv *env, char **field, jstring s)
{
	free(*field);
	*field = dup_string(env, s);
}

#endif
