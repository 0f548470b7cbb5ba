/*
 * Four public numeric fields with no logic; progress is a float, while the two sizes and
 * networkSpeed are longs.
 */
package app.api.service.entity;

public class ResultProgressEntity {
    public float progress;
    public long currentSize;
    public long totalSize;
    public long networkSpeed;
}
