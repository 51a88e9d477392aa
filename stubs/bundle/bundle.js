// Stand-in for the app's JS bundle, served by backend.LocalServer; its entry points come with the start issue.
