/*
 * Stand-in for WVphoneAPI, the device's content-decryption module that
 * com.ralrivel.drm.internal.JNI binds to. It is not the real module and decrypts nothing: it
 * keeps the Java side running. Sessions open, clear content passes through unchanged, and every
 * licence request (the play of a Widevine asset, *.wvm) is refused, as a licence server stand-in
 * always refuses. The project's build compiles it with gcc against the JDK's JNI headers.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define STATUS_OK "0"
#define STATUS_LICENSE_DENIED "7"

static jint next_session_id = 0;

/* A result array of the module: a decimal status code, then a message or a count. */
static jobjectArray result(JNIEnv *env, const char *first, const char *second)
{
	jobjectArray array = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/String"), NULL);
	(*env)->SetObjectArrayElement(env, array, 0, (*env)->NewStringUTF(env, first));
	(*env)->SetObjectArrayElement(env, array, 1, (*env)->NewStringUTF(env, second));
	return array;
}

/* Whether the asset is protected, so that playing it needs a licence. */
static int needs_licence(JNIEnv *env, jstring asset)
{
	const char *path = asset == NULL ? NULL : (*env)->GetStringUTFChars(env, asset, NULL);
	size_t length = path == NULL ? 0 : strlen(path);
	int protected_asset = length >= 4 && strcmp(path + length - 4, ".wvm") == 0;
	if (path != NULL) {
		(*env)->ReleaseStringUTFChars(env, asset, path);
	}
	return protected_asset;
}

JNIEXPORT jint JNICALL Java_com_ralrivel_drm_internal_JNI_gsid(JNIEnv *env, jobject self)
{
	return ++next_session_id;
}

JNIEXPORT void JNICALL Java_com_ralrivel_drm_internal_JNI_rsid(JNIEnv *env, jobject self, jint session)
{
}

/* The session number the provisioning derives its codes from. */
JNIEXPORT jint JNICALL Java_com_ralrivel_drm_internal_JNI_gn(JNIEnv *env, jobject self, jint session, jint task)
{
	return session ^ task;
}

/* Device provisioning with the DRM server's settings: the device is taken as provisioned. */
JNIEXPORT jobjectArray JNICALL Java_com_ralrivel_drm_internal_JNI_uc(JNIEnv *env, jobject self, jint session,
		jstring server, jstring db, jstring portal, jstring user_data, jstring device, jstring stream, jint type,
		jstring platform, jstring mac, jstring hw_device, jstring hw_model, jstring uid, jstring code)
{
	return result(env, STATUS_OK, "");
}

/* A command on an asset outside playback, such as the stop that ends it. */
JNIEXPORT jobjectArray JNICALL Java_com_ralrivel_drm_internal_JNI_cs(JNIEnv *env, jobject self, jint session,
		jint task, jstring asset, jint command)
{
	return result(env, STATUS_OK, "");
}

/* The play of an asset: a protected one asks for its licence, which is refused. */
JNIEXPORT jobjectArray JNICALL Java_com_ralrivel_drm_internal_JNI_os(JNIEnv *env, jobject self, jint session,
		jint task, jstring asset, jint command, jboolean connected)
{
	if (needs_licence(env, asset)) {
		return result(env, STATUS_LICENSE_DENIED, "Licence refused: no licence server answers this stand-in");
	}
	return result(env, STATUS_OK, "");
}

/* Hands the bytes back as they came: status, count, message. */
JNIEXPORT jobjectArray JNICALL Java_com_ralrivel_drm_internal_JNI_d(JNIEnv *env, jobject self, jint session,
		jint task, jobject buffer, jint length)
{
	char count[16];
	jobjectArray array = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/String"), NULL);
	snprintf(count, sizeof count, "%d", (int) length);
	(*env)->SetObjectArrayElement(env, array, 0, (*env)->NewStringUTF(env, STATUS_OK));
	(*env)->SetObjectArrayElement(env, array, 1, (*env)->NewStringUTF(env, count));
	(*env)->SetObjectArrayElement(env, array, 2, (*env)->NewStringUTF(env, ""));
	return array;
}

/* The byte range of a request in the clear content: unchanged. */
JNIEXPORT jint JNICALL Java_com_ralrivel_drm_internal_JNI_sr(JNIEnv *env, jobject self, jint session, jint task,
		jintArray values)
{
	return 0;
}

/* The content's size when the module knows it better than the file: it never does. */
JNIEXPORT void JNICALL Java_com_ralrivel_drm_internal_JNI_gms(JNIEnv *env, jobject self, jint session, jint task,
		jintArray values)
{
}

/* The device check d.c() reports (WidevineUtil logs it as isRooted): never set. */
JNIEXPORT jboolean JNICALL Java_com_ralrivel_drm_internal_JNI_ir(JNIEnv *env, jobject self)
{
	return JNI_FALSE;
}
