package io.reactivex;

/**
 * 标记接口
 */
public interface IgnoreError {
}
