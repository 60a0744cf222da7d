/* Stand-in for the game's native library (the Cocos2d-x game code, not rebuilt): the two callbacks that
   AppActivity declares native, each logging its call and arguments through android.util.Log, tag "game". */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, msg));
}

JNIEXPORT void JNICALL Java_com_ralbedex_ExtremeKarts_AppActivity_callbackLoadScore(
        JNIEnv *env, jclass cls, jstring leaderboardId, jint score, jint rank) {
    char msg[512];
    const char *lid = (*env)->GetStringUTFChars(env, leaderboardId, NULL);
    snprintf(msg, sizeof msg, "callbackLoadScore %s %d %d", lid, score, rank);
    (*env)->ReleaseStringUTFChars(env, leaderboardId, lid);
    logCall(env, msg);
}

JNIEXPORT void JNICALL Java_com_ralbedex_ExtremeKarts_AppActivity_callbackOnAuth(JNIEnv *env, jclass cls) {
    logCall(env, "callbackOnAuth");
}
