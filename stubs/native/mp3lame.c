/*
 * Stand-in for the app's native library mp3lame (com.qk.audiotool.lame.LameUtil, and the MP3
 * decoding of unnamed.Mp3Decoder): a small JNI layer that hands on to Debian's LAME
 * (libmp3lame, package libmp3lame-dev) for encoding and to its hip (mpglib) decoder for decoding.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <lame/lame.h>

static lame_global_flags *gf = NULL;
static int in_channels = 2;

JNIEXPORT void JNICALL Java_com_qk_audiotool_lame_LameUtil_init(JNIEnv *env, jclass cls, jint in_rate,
        jint channel, jint out_rate, jint bitrate, jint quality) {
    if (gf != NULL) {
        lame_close(gf);
    }
    in_channels = channel == 1 ? 1 : 2;
    gf = lame_init();
    lame_set_in_samplerate(gf, in_rate);
    lame_set_num_channels(gf, in_channels);
    lame_set_out_samplerate(gf, out_rate);
    lame_set_brate(gf, bitrate);
    lame_set_quality(gf, quality);
    if (in_channels == 1) {
        lame_set_mode(gf, MONO);
    }
    lame_init_params(gf);
}

JNIEXPORT jint JNICALL Java_com_qk_audiotool_lame_LameUtil_encode(JNIEnv *env, jclass cls, jshortArray left,
        jshortArray right, jint samples, jbyteArray mp3buf) {
    if (gf == NULL) return -1;
    jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
    jshort *r = (*env)->GetShortArrayElements(env, right, NULL);
    jsize size = (*env)->GetArrayLength(env, mp3buf);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int n = lame_encode_buffer(gf, l, r, samples, (unsigned char *) out, size);
    (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return n;
}

JNIEXPORT jint JNICALL Java_com_qk_audiotool_lame_LameUtil_flush(JNIEnv *env, jclass cls, jbyteArray mp3buf) {
    if (gf == NULL) return -1;
    jsize size = (*env)->GetArrayLength(env, mp3buf);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int n = lame_encode_flush(gf, (unsigned char *) out, size);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return n;
}

JNIEXPORT void JNICALL Java_com_qk_audiotool_lame_LameUtil_close(JNIEnv *env, jclass cls) {
    if (gf != NULL) {
        lame_close(gf);
        gf = NULL;
    }
}

/* Calls LameUtil#progress(long) on a fresh LameUtil, which passes it to the static listener. */
static void report_progress(JNIEnv *env, jclass cls, jobject util, jlong value) {
    jmethodID mid = (*env)->GetMethodID(env, cls, "progress", "(J)V");
    if (mid != NULL && util != NULL) {
        (*env)->CallVoidMethod(env, util, mid, value);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
}

/* Encodes a raw 16-bit PCM file (interleaved when stereo, as set by init) to MP3; 0 on success. */
JNIEXPORT jint JNICALL Java_com_qk_audiotool_lame_LameUtil_encodeFile(JNIEnv *env, jclass cls, jstring source,
        jstring target) {
    if (gf == NULL) return -1;
    const char *src = (*env)->GetStringUTFChars(env, source, NULL);
    const char *dst = (*env)->GetStringUTFChars(env, target, NULL);
    FILE *in = fopen(src, "rb");
    FILE *out = in != NULL ? fopen(dst, "wb") : NULL;
    int result = -1;
    if (in != NULL && out != NULL) {
        jobject util = (*env)->AllocObject(env, cls);
        fseek(in, 0, SEEK_END);
        long total = ftell(in);
        fseek(in, 0, SEEK_SET);
        enum { FRAMES = 8192 };
        short pcm[FRAMES * 2];
        int mp3size = (int) (1.25 * FRAMES + 7200);
        unsigned char *mp3 = malloc(mp3size);
        long done = 0;
        jlong last = -1;
        size_t read;
        result = 0;
        while ((read = fread(pcm, 2 * in_channels, FRAMES, in)) > 0) {
            int n = in_channels == 1
                    ? lame_encode_buffer(gf, pcm, pcm, (int) read, mp3, mp3size)
                    : lame_encode_buffer_interleaved(gf, pcm, (int) read, mp3, mp3size);
            if (n < 0) { result = -1; break; }
            fwrite(mp3, 1, n, out);
            done += (long) read * 2 * in_channels;
            jlong percent = total > 0 ? (jlong) (done * 100 / total) : 100;
            if (percent != last) {
                report_progress(env, cls, util, percent);
                last = percent;
            }
        }
        int n = lame_encode_flush(gf, mp3, mp3size);
        if (n > 0) fwrite(mp3, 1, n, out);
        free(mp3);
        if (last != 100) report_progress(env, cls, util, 100);
    }
    if (in != NULL) fclose(in);
    if (out != NULL) fclose(out);
    (*env)->ReleaseStringUTFChars(env, source, src);
    (*env)->ReleaseStringUTFChars(env, target, dst);
    return result;
}

/* Decodes an MP3 file to raw interleaved 16-bit PCM; format[0] = sample rate, format[1] =
 * channels. Returns the number of samples per channel, or -1. */
JNIEXPORT jlong JNICALL Java_unnamed_Mp3Decoder_decodeFile(JNIEnv *env, jclass cls, jstring source,
        jstring target, jintArray format) {
    const char *src = (*env)->GetStringUTFChars(env, source, NULL);
    const char *dst = (*env)->GetStringUTFChars(env, target, NULL);
    FILE *in = fopen(src, "rb");
    FILE *out = in != NULL ? fopen(dst, "wb") : NULL;
    jlong samples = -1;
    if (in != NULL && out != NULL) {
        unsigned char head[10];
        /* skip an ID3v2 tag */
        if (fread(head, 1, 10, in) == 10 && memcmp(head, "ID3", 3) == 0) {
            long size = ((head[6] & 0x7f) << 21) | ((head[7] & 0x7f) << 14) | ((head[8] & 0x7f) << 7) | (head[9] & 0x7f);
            fseek(in, 10 + size, SEEK_SET);
        } else {
            fseek(in, 0, SEEK_SET);
        }
        hip_t hip = hip_decode_init();
        mp3data_struct mp3data;
        memset(&mp3data, 0, sizeof(mp3data));
        unsigned char buf[4096];
        short l[1152 * 2], r[1152 * 2], pcm[1152 * 4];
        int channels = 0, rate = 0;
        size_t len;
        samples = 0;
        while ((len = fread(buf, 1, sizeof(buf), in)) > 0 && samples >= 0) {
            int n = hip_decode1_headers(hip, buf, len, l, r, &mp3data);
            while (n != 0) {
                if (n < 0) { if (samples == 0) samples = -1; break; }
                if (mp3data.header_parsed && channels == 0) {
                    channels = mp3data.stereo;
                    rate = mp3data.samplerate;
                }
                int ch = channels > 0 ? channels : 1;
                for (int i = 0; i < n; i++) {
                    pcm[i * ch] = l[i];
                    if (ch > 1) pcm[i * ch + 1] = r[i];
                }
                fwrite(pcm, 2 * ch, n, out);
                samples += n;
                n = hip_decode1_headers(hip, buf, 0, l, r, &mp3data);
            }
        }
        hip_decode_exit(hip);
        if (samples <= 0 || channels <= 0 || rate <= 0) {
            samples = -1;
        } else {
            jint f[2] = {rate, channels};
            (*env)->SetIntArrayRegion(env, format, 0, 2, f);
        }
    }
    if (in != NULL) fclose(in);
    if (out != NULL) fclose(out);
    (*env)->ReleaseStringUTFChars(env, source, src);
    (*env)->ReleaseStringUTFChars(env, target, dst);
    return samples;
}
