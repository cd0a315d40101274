/*
 * Stand-in for the native audio processing library ve03 (BBXXDD), which can't be had. It passes
 * audio through: frames given by ve03Mic wait in a queue for ve03Prepare, with the last frame given
 * by ve03Spk as the echo reference; frames given to ve03Process wait for ve03GetOutSound.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>

#define FRAME 320
#define SLOTS 32

struct queue {
	unsigned char data[SLOTS][FRAME];
	int head, count;
};

static struct queue mic_queue, out_queue;
static unsigned char speaker[FRAME];
static int speaker_active;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void push(struct queue *q, JNIEnv *env, jbyteArray frame)
{
	jsize len = (*env)->GetArrayLength(env, frame);
	int slot;
	if (len > FRAME) len = FRAME;
	pthread_mutex_lock(&lock);
	if (q->count == SLOTS) { /* full: the oldest frame is dropped */
		q->head = (q->head + 1) % SLOTS;
		q->count--;
	}
	slot = (q->head + q->count) % SLOTS;
	memset(q->data[slot], 0, FRAME);
	(*env)->GetByteArrayRegion(env, frame, 0, len, (jbyte *) q->data[slot]);
	q->count++;
	pthread_mutex_unlock(&lock);
}

static int pop(struct queue *q, JNIEnv *env, jbyteArray frame)
{
	jsize len = (*env)->GetArrayLength(env, frame);
	unsigned char copy[FRAME];
	if (len > FRAME) len = FRAME;
	pthread_mutex_lock(&lock);
	if (q->count == 0) {
		pthread_mutex_unlock(&lock);
		return 0;
	}
	memcpy(copy, q->data[q->head], FRAME);
	q->head = (q->head + 1) % SLOTS;
	q->count--;
	pthread_mutex_unlock(&lock);
	(*env)->SetByteArrayRegion(env, frame, 0, len, (jbyte *) copy);
	return 1;
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXDD_ve03Init(JNIEnv *env, jobject self,
		jstring model, jint gain, jint padding, jint frame)
{
	pthread_mutex_lock(&lock);
	mic_queue.count = out_queue.count = 0;
	speaker_active = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXDD_ve03Reset(JNIEnv *env, jobject self)
{
	Java_com_valnerio_tcp_BBXXDD_ve03Init(env, self, NULL, 0, 0, 0);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXDD_ve03UnInit(JNIEnv *env, jobject self)
{
	Java_com_valnerio_tcp_BBXXDD_ve03Init(env, self, NULL, 0, 0, 0);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXDD_ve03Gain(JNIEnv *env, jobject self, jint shift)
{
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXDD_ve03Agc(JNIEnv *env, jobject self, jint enabled)
{
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXDD_ve03Mic(JNIEnv *env, jobject self,
		jbyteArray pcm, jint speaking)
{
	push(&mic_queue, env, pcm);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXDD_ve03Spk(JNIEnv *env, jobject self, jbyteArray pcm)
{
	jsize len = (*env)->GetArrayLength(env, pcm);
	pthread_mutex_lock(&lock);
	memset(speaker, 0, FRAME);
	(*env)->GetByteArrayRegion(env, pcm, 0, len > FRAME ? FRAME : len, (jbyte *) speaker);
	speaker_active = 1;
	pthread_mutex_unlock(&lock);
}

/* 1 when a microphone frame is ready (copied to mic, the echo reference to reference), else 0. */
JNIEXPORT jint JNICALL Java_com_valnerio_tcp_BBXXDD_ve03Prepare(JNIEnv *env, jobject self,
		jbyteArray mic, jbyteArray reference, jbyteArray status)
{
	jsize len = (*env)->GetArrayLength(env, reference);
	jbyte playing;
	if (!pop(&mic_queue, env, mic)) return 0;
	pthread_mutex_lock(&lock);
	(*env)->SetByteArrayRegion(env, reference, 0, len > FRAME ? FRAME : len, (jbyte *) speaker);
	playing = (jbyte) speaker_active;
	pthread_mutex_unlock(&lock);
	if ((*env)->GetArrayLength(env, status) > 0) (*env)->SetByteArrayRegion(env, status, 0, 1, &playing);
	return 1;
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXDD_ve03Process(JNIEnv *env, jobject self,
		jbyteArray data, jint mode)
{
	push(&out_queue, env, data);
}

JNIEXPORT jint JNICALL Java_com_valnerio_tcp_BBXXDD_ve03GetOutSound(JNIEnv *env, jobject self,
		jbyteArray out, jbyteArray status)
{
	return pop(&out_queue, env, out);
}
