-- Part of the XMPP side of the stand-ins (stubs/xmpp): the configuration of Debian's prosody, the real
-- XMPP server, for the app's chat (ServiceIm) and push (androidpn) connections. stubs/xmpp/start runs it
-- with XMPP_RUN set to a temporary folder that holds its data, log, pid and the certificate it makes.
run_as_root = true
daemonize = false
pidfile = ENV_XMPP_RUN .. "/prosody.pid"
data_path = ENV_XMPP_RUN .. "/data"
certificates = ENV_XMPP_RUN
log = { info = ENV_XMPP_RUN .. "/prosody.log" }

c2s_ports = { 5225 }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = {}

modules_enabled = {
	"roster"; "saslauth"; "tls"; "disco"; "legacyauth"; "register"; "offline"; "ping"; "posix";
}
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"

-- R.string.xmpp_host
VirtualHost "localhost"
	ssl = {
		key = ENV_XMPP_RUN .. "/localhost.key";
		certificate = ENV_XMPP_RUN .. "/localhost.crt";
	}
