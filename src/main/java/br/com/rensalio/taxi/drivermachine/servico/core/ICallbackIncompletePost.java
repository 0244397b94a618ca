/*
 * ICallback that also receives the Throwable of an incomplete post.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

public interface ICallbackIncompletePost extends ICallback {
    void onIncompletePost(final Throwable error);
}
