/*
 * Holds a solicitacaoParadaId and the reply to it: a url, a file_name and a numeric expires_in.
 * The reply type is a non-static inner class, so each instance needs an enclosing
 * ObterUrlComprovanteObj. Neither response nor url has a setter.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ObterUrlComprovanteObj extends DefaultObj {
    private ObterUrlComprovanteJson response;
    private String solicitacaoParadaId;

    public ObterUrlComprovanteJson getResponse() {
        return response;
    }

    public String getSolicitacaoParadaId() {
        return solicitacaoParadaId;
    }

    public void setSolicitacaoParadaId(String solicitacaoParadaId) {
        this.solicitacaoParadaId = solicitacaoParadaId;
    }

    public class ObterUrlComprovanteJson {
        private String url;
        private String file_name;
        /**
         * A primitive long, so an expiry missing from the reply reads as 0.
         */
        private long expires_in;

        public String getUrl() {
            return url;
        }

        public String getFileName() {
            return file_name;
        }

        public long getExpiresIn() {
            return expires_in;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setExpires_in(long expires_in) {
            this.expires_in = expires_in;
        }
    }
}
