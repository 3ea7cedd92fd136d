/*
 * Stand-in for the app's JNI library MyJniLib (com.bramezo.util.NDKey). It holds no value and
 * decodes nothing: each answer is read from a JVM system property that the run sets:
 *   NDKey.getValue(i)            -> "ndkey.value.<i>"
 *   NDKey.getServerAddress(a, b) -> "ndkey.server.<a>.<b>"
 * An unset property answers null.
 */
#include <jni.h>
#include <stdio.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, name);
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
}

JNIEXPORT jstring JNICALL Java_com_bramezo_util_NDKey_getValue(JNIEnv *env, jclass cls, jint key) {
    char name[64];
    snprintf(name, sizeof name, "ndkey.value.%d", (int) key);
    return property(env, name);
}

JNIEXPORT jstring JNICALL Java_com_bramezo_util_NDKey_getServerAddress(JNIEnv *env, jclass cls,
                                                                       jint index2, jint index1) {
    char name[64];
    snprintf(name, sizeof name, "ndkey.server.%d.%d", (int) index2, (int) index1);
    return property(env, name);
}
